/*
 * Binds myTarget to its boolean consent consumer and debug-mode setter, both stateless singletons
 * shared by every instance.
 */
package com.lorrafen.ads.fragmentation

import android.content.Context
import androidx.annotation.Keep
import com.lorrafen.ads.AdNetwork

@Keep
internal class MyTargetFragment(context: Context) :
    BaseAdNetworkFragment(AdNetwork.MYTARGET, context) {

    override val boolConsentConsumer: (Boolean) -> Unit = MyTargetConsentConsumer

    override val enableTesting: (Boolean) -> Unit = MyTargetTestingSetter
}
