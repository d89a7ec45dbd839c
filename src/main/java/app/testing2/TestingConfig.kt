package app.testing2

/**
 * Testing config.
 */
interface TestingConfig {
    /**
     * Nullable, so callers must handle an unset value as well as true and false.
     */
    val isEnabled: Boolean?
}
