/*
 * Binds Unity Ads to its consent and testing hooks; the consent consumer is built with this
 * fragment's Context for its metadata writes.
 */
package com.lorrafen.ads.fragmentation

import android.content.Context
import androidx.annotation.Keep
import com.lorrafen.ads.AdNetwork

@Keep
internal class UnityFragment(context: Context) :
    BaseAdNetworkFragment(AdNetwork.UNITY, context) {

    override val boolConsentConsumer: (Boolean) -> Unit = UnityConsentConsumer(context)

    override val enableTesting: (Boolean) -> Unit = UnityTestingSetter
}
