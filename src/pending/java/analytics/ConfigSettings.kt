/*
 * Persistent storage for the config CSV, its ETag and the app version the stored CSV belongs to.
 */
package analytics

internal interface ConfigSettings {
    val etag: String?
    fun setEtag(etag: String)
    fun setStoredConfig(config: String)
    val storedAppVersion: String?
    fun setStoredAppVersion(version: String)
    val storedConfig: String
}
