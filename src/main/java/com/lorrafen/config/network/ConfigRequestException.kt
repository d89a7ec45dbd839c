/*
 * Carries the HTTP status code and message of a failed config request, with value equality over
 * both fields, so two failures with the same code and message compare equal.
 */
package com.lorrafen.config.network

internal class ConfigRequestException(
    val code: Int,
    override val message: String
) : Exception() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConfigRequestException) return false
        if (code != other.code) return false
        if (message != other.message) return false
        return true
    }

    override fun hashCode(): Int {
        var result = code
        result = 31 * result + message.hashCode()
        return result
    }

    override fun toString(): String {
        return "ConfigRequestException(code=$code, message=$message)"
    }
}
