/*
 * Binds Mintegral to its consent and testing hooks; unlike the singleton setters, the consent
 * consumer is built per instance from this fragment's Context.
 */
package com.lorrafen.ads.fragmentation

import android.content.Context
import androidx.annotation.Keep
import com.lorrafen.ads.AdNetwork

@Keep
internal class MintegralFragment(context: Context) :
    BaseAdNetworkFragment(AdNetwork.MINTEGRAL, context) {

    override val boolConsentConsumer: (Boolean) -> Unit = MintegralConsentConsumer(context)

    override val enableTesting: (Boolean) -> Unit = MintegralTestingSetter
}
