/*
 * Holds one finished bid attempt as an immutable data class, filled in step by step through the
 * nested builder. Until a setter is called, the builder starts from empty names, zero price, zero
 * times and no issue, and build checks the issue and the duration before copying the fields.
 */
package com.lorrafen.ads.prebid.attempt

import com.lorrafen.ads.bid.log.BidManagerLog

data class BidAttemptDataImpl(
    override val adGroupName: String,
    override val adUnitName: String,
    override val cpm: Float,
    override val startTimestamp: Long,
    override val attemptDurationMillis: Long,
    val isSuccessful: Boolean,
    override val issue: String?,
) : BidAttemptData {

    class BidAttemptDataBuilder {
        private var adGroupName: String = ""
        private var adUnitName: String = ""
        private var cpm: Float = 0f
        private var startTimestamp: Long = 0L
        private var attemptDurationMillis: Long = 0L
        private var successful: Boolean = false
        private var issue: String? = null

        fun setAdGroupName(value: String) = apply { adGroupName = value }

        fun setAdUnitName(value: String) = apply { adUnitName = value }

        fun setCpm(cpm: Float) = apply { this.cpm = cpm }

        // Duration is measured from the start timestamp set so far.
        fun setEndTimestamp(endTimestamp: Long) = apply { this.attemptDurationMillis = endTimestamp - startTimestamp }

        fun setIssue(value: String) = apply { issue = value }

        /**
         * Call this before setEndTimestamp, since the duration is fixed when the end is set. Start
         * 1000 then end 1250 gives 250, while setting end 1250 first measures from start 0 and
         * gives 1250.
         */
        fun setStartTimestamp(startTimestamp: Long) = apply { this.startTimestamp = startTimestamp }

        fun build(): BidAttemptData {
            // An empty issue only logs a warning and is still stored, so hasIssue reports true for
            // it.
            if (issue == "") BidManagerLog.logWarning("BidAttemptData issue is empty (if there is no issue, should be null)")
            // An end before the start, say start 1250 and end 1000, would give -250 and is clamped
            // to 0.
            if (attemptDurationMillis < 0) attemptDurationMillis = 0
            return BidAttemptDataImpl(
                adGroupName = adGroupName,
                adUnitName = adUnitName,
                cpm = cpm,
                startTimestamp = startTimestamp,
                attemptDurationMillis = attemptDurationMillis,
                isSuccessful = successful,
                issue = issue
            )
        }
    }
}
