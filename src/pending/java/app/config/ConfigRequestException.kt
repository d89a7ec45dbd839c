/*
 * Carries a failed config response's HTTP status code and message.
 */
package app.config

data class ConfigRequestException(val code: Int, override val message: String) : Exception()
