/*
 * Maps a MAX ad format to AdType. Any ad-view format counts as a banner, rewarded interstitial
 * counts as interstitial, and all other formats give null.
 */
package ads.max

import com.applovin.mediation.MaxAdFormat
import com.lorrafen.ads.AdType

internal fun MaxAdFormat.toAdType(): AdType? = when {
    isAdViewAd -> AdType.BANNER
    this == MaxAdFormat.INTERSTITIAL || this == MaxAdFormat.REWARDED_INTERSTITIAL -> AdType.INTERSTITIAL
    this == MaxAdFormat.REWARDED -> AdType.REWARDED
    else -> null
}
