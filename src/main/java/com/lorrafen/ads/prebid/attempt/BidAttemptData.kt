/*
 * Read-only view of one bid attempt, where hasIssue is true for any non-null issue, even an empty
 * one.
 */
package com.lorrafen.ads.prebid.attempt

interface BidAttemptData {

    val adGroupName: String

    val adUnitName: String

    val cpm: Float

    val startTimestamp: Long

    val attemptDurationMillis: Long
    
    val issue: String?

    fun hasIssue(): Boolean {
        return issue != null
    }
}
