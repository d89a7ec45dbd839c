package com.lorrafen.ads.fragmentation

import android.content.Context
import com.lorrafen.consent.ConsentInfo as AdsConsent
import com.lorrafen.ads.AdNetwork

/**
 * A network fragment built by AdFragmentRegistry from a Context. Each subclass sets only the
 * consumers that its network takes; the others stay null.
 */
internal abstract class BaseAdNetworkFragment(
    override val adNetwork: AdNetwork,
    protected val context: Context
) : AdNetworkFragmentSettings {

    override val boolConsentConsumer: ((Boolean) -> Unit)? = null

    override val iabConsentConsumer: ((AdsConsent) -> Unit)? = null

    override val enableTesting: ((Boolean) -> Unit)? = null
}
