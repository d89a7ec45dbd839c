/*
 * Records one waterfall run: the impression it served, the ad type and each network attempt made.
 */
package app.waterfall

import com.lorrafen.ads.AdType
import ads.events.ImpressionInfo

data class WaterfallInfo(
    val impressionId: ImpressionInfo,
    val adType: AdType,
    val networkAttempts: List<WaterfallNetworkAttempt>
)
