/*
 * Holds four nullable limits for a stop strategy and gives them value semantics: two instances are
 * equal exactly when all four fields match, and the hash and text forms are built from the same
 * fields.
 */
package com.lorrafen.ads.banner.config

internal class StopStrategyConfigImpl(
    override val sessionTime: Long?,
    override val neededCount: Int?,
    override val levelAttempt: Int?,
    override val impressionCount: Int?
) : StopStrategyConfig {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StopStrategyConfigImpl) return false

        if (sessionTime != other.sessionTime) return false
        if (neededCount != other.neededCount) return false
        if (levelAttempt != other.levelAttempt) return false
        if (impressionCount != other.impressionCount) return false

        return true
    }

    override fun hashCode(): Int {
        // A null field adds 0; each step multiplies the running result by 31 before adding the
        // next field's hash, so field order matters.
        var result = sessionTime?.hashCode() ?: 0
        result = 31 * result + (neededCount?.hashCode() ?: 0)
        result = 31 * result + (levelAttempt?.hashCode() ?: 0)
        result = 31 * result + (impressionCount?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "StopStrategyConfigImpl(sessionTime=$sessionTime, neededCount=$neededCount, levelAttempt=$levelAttempt, impressionCount=$impressionCount)"
    }
}
