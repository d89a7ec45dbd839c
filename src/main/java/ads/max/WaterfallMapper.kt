/*
 * Converts MAX waterfall info into WaterfallInfo, keeping only networks that were attempted. A
 * null receiver yields an empty attempt list.
 */
package ads.max

import com.applovin.mediation.MaxAdWaterfallInfo
import com.applovin.mediation.MaxNetworkResponseInfo
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdType
import ads.events.ImpressionInfo
import app.waterfall.WaterfallInfo
import app.waterfall.WaterfallNetworkAttempt
import app.adtracking2.toMillis

fun MaxAdWaterfallInfo?.mapWaterfall(impressionId: ImpressionInfo, adType: AdType): WaterfallInfo {
    // Every attempt gets this same loaded-ad revenue as its cpm, converted by toMillis, or 0.0
    // when no ad loaded.
    val loadedRevenue = this?.loadedAd?.revenue?.toMillis() ?: 0.0

    val attempts = this?.networkResponses
        ?.filterNot { it.adLoadState == MaxNetworkResponseInfo.AdLoadState.AD_LOAD_NOT_ATTEMPTED }
        ?.map { response ->
            val network = response.mediatedNetwork.name.run {
                // Uses the mapped network's value when it is recognized and otherwise keeps the
                // raw MAX name.
                AdNetworkMapper.toAdNetwork(this).takeIf { it != AdNetwork.UNKNOWN }?.value ?: this
            }
            // A missing placement_id becomes an empty string.
            val placement = response.credentials.getString("placement_id") ?: ""
            WaterfallNetworkAttempt(
                networkName = network,
                networkPlacement = placement,
                cpm = loadedRevenue,
                isSuccess = response.adLoadState == MaxNetworkResponseInfo.AdLoadState.AD_LOADED,
                delta = response.latencyMillis
            )
        }
        .orEmpty()

    return WaterfallInfo(impressionId, adType, attempts)
}
