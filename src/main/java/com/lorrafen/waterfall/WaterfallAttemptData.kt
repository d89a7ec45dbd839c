/*
 * One finished waterfall attempt: its ad names, cpm, timing, and whether it succeeded.
 */
package com.lorrafen.waterfall

data class WaterfallAttemptData(
    val adGroupName: String,
    val adUnitName: String,
    val cpm: Double,
    val startTimestamp: Long,
    val attemptDurationMillis: Long,
    val isSuccess: Boolean
)
