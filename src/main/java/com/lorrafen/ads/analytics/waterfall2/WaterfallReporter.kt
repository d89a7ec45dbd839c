package com.lorrafen.ads.analytics.waterfall2

import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.waterfall.WaterfallData

/**
 * Sends report about waterfall attempt.
 */
internal interface WaterfallReporter {

    /**
     * Report about waterfall attempt.
     *
     * @param impressionId current [ImpressionId]
     * @param waterfallData waterfall attempt data.
     */
    fun report(impressionId: ImpressionId, waterfallData: WaterfallData)

}
