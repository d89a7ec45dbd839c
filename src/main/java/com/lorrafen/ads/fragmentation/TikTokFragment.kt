/*
 * Registers TikTok with only the IAB consent consumer, which reads the GDPR and CCPA applicability
 * flags; no testing hook is set.
 */
package com.lorrafen.ads.fragmentation

import android.content.Context
import androidx.annotation.Keep
import com.lorrafen.ads.AdNetwork
import com.lorrafen.consent.ConsentInfo as AdsConsent

@Keep
internal class TikTokFragment(context: Context) :
    BaseAdNetworkFragment(AdNetwork.TIKTOK, context) {

    override val iabConsentConsumer: (AdsConsent) -> Unit = TikTokIabConsentConsumer
}
