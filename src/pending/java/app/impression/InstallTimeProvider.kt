package app.impression

/**
 * Возращает время установки приложения
 */
interface InstallTimeProvider {
    /**
     * Returns the app's install time as a Long; PackageInstallTime gives the first install time.
     */
    fun getInstallTime(): Long
}
