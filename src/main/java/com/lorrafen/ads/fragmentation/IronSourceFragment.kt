/*
 * Binds IronSource to its boolean consent and testing hooks, using stateless singleton objects, so
 * every instance shares the same consumers; no IAB hook is overridden.
 */
package com.lorrafen.ads.fragmentation

import android.content.Context
import androidx.annotation.Keep
import com.lorrafen.ads.AdNetwork

@Keep
internal class IronSourceFragment(context: Context) :
    BaseAdNetworkFragment(AdNetwork.IRONSOURCE, context) {

    override val boolConsentConsumer: (Boolean) -> Unit = IronSourceConsentConsumer

    override val enableTesting: (Boolean) -> Unit = IronSourceTestingSetter
}
