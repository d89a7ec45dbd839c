/*
 * Binds Yahoo to the IAB consent consumer, which needs both consent strings and both applicability
 * flags, and to a log-level testing setter.
 */
package com.lorrafen.ads.fragmentation

import android.content.Context
import androidx.annotation.Keep
import com.lorrafen.ads.AdNetwork
import com.lorrafen.consent.ConsentInfo as AdsConsent

@Keep
internal class YahooFragment(context: Context) :
    BaseAdNetworkFragment(AdNetwork.YAHOO, context) {

    override val iabConsentConsumer: (AdsConsent) -> Unit = YahooIabConsentConsumer

    override val enableTesting: (Boolean) -> Unit = YahooTestingSetter
}
