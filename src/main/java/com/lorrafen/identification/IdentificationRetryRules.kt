package com.lorrafen.identification

/**
 * Static retry rules for ID retry rx logic
 */
internal object IdentificationRetryRules {

    val retryRules: IntArray
        get() = RETRY_RULES

    val adjustRetryRules: IntArray
        get() = RETRY_RULES_ADJUST

    /**
     * Shared by the Google ad ID and Firebase ID fetches.
     */
    private val RETRY_RULES = intArrayOf(5, 15, 30, 300)

    // Currently unused
    private val RETRY_RULES_EXTENDED = intArrayOf(2, 2, 2, 5, 7, 15, 60)
    /**
     * Used only by the Adjust ID fetch.
     */
    private val RETRY_RULES_ADJUST = intArrayOf(2)
}
