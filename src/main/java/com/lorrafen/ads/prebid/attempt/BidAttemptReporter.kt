/*
 * Receives each finished bid attempt together with the ad type it was made for.
 */
package com.lorrafen.ads.prebid.attempt

import com.lorrafen.ads.AdType

interface BidAttemptReporter {

    fun report(adType: AdType, attemptData: BidAttemptData)
}
