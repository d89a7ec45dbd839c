/*
 * Config request outcome: new body and eTag, or unchanged (304).
 */
package app.config

internal sealed class ConfigResult {

    data class Success(val config: String, val eTag: String) : ConfigResult()

    object NotModified : ConfigResult()
}
