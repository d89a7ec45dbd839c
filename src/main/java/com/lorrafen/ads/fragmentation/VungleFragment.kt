/*
 * Registers Vungle with only a boolean consent consumer; no testing or IAB hook is overridden.
 */
package com.lorrafen.ads.fragmentation

import android.content.Context
import androidx.annotation.Keep
import com.lorrafen.ads.AdNetwork

@Keep
internal class VungleFragment(context: Context) :
    BaseAdNetworkFragment(AdNetwork.VUNGLE, context) {

    override val boolConsentConsumer: (Boolean) -> Unit = VungleConsentConsumer
}
