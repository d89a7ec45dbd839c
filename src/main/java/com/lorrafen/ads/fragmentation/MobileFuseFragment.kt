/*
 * MobileFuse receives the full consent data through the IAB hook instead of a yes/no answer, plus
 * a test-mode setter.
 */
package com.lorrafen.ads.fragmentation

import android.content.Context
import androidx.annotation.Keep
import com.lorrafen.ads.AdNetwork
import com.lorrafen.consent.ConsentInfo as AdsConsent

@Keep
internal class MobileFuseFragment(context: Context) :
    BaseAdNetworkFragment(AdNetwork.MOBILEFUSE, context) {

    override val iabConsentConsumer: (AdsConsent) -> Unit = MobileFuseIabConsentConsumer

    override val enableTesting: (Boolean) -> Unit = MobileFuseTestingSetter
}
