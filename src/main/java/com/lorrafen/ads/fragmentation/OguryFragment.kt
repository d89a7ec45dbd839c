/*
 * Registers Ogury with only a testing hook and overrides no consent consumer.
 */
package com.lorrafen.ads.fragmentation

import android.content.Context
import androidx.annotation.Keep
import com.lorrafen.ads.AdNetwork

@Keep
internal class OguryFragment(context: Context) :
    BaseAdNetworkFragment(AdNetwork.OGURY, context) {

    override val enableTesting: (Boolean) -> Unit = OguryTestingSetter
}
