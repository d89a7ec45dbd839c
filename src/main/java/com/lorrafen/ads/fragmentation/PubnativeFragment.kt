/*
 * Registers Pubnative without consent or testing hooks; each construction sets HyBid's HTML and
 * video interstitial skip offsets.
 */
package com.lorrafen.ads.fragmentation

import android.content.Context
import androidx.annotation.Keep
import com.lorrafen.ads.AdNetwork
import net.pubnative.lite.sdk.HyBid

@Keep
internal class PubnativeFragment(context: Context) :
    BaseAdNetworkFragment(AdNetwork.PUBNATIVE, context) {

    init {
        HyBid.setHtmlInterstitialSkipOffset(SKIP_OFFSET_DEF)
        HyBid.setVideoInterstitialSkipOffset(SKIP_OFFSET_DEF)
    }

    companion object {
        /**
         * One default feeds both skip offsets, so changing it affects both interstitial types.
         */
        private const val SKIP_OFFSET_DEF = 5
    }
}
