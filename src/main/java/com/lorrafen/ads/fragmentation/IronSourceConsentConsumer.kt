/*
 * Forwards a yes/no consent answer to IronSource, setting its consent flag and the opposite
 * "do_not_sell" metadata value.
 */
package com.lorrafen.ads.fragmentation

import com.ironsource.mediationsdk.IronSource

internal object IronSourceConsentConsumer : (Boolean) -> Unit {

    override fun invoke(accepted: Boolean) {
        IronSource.setConsent(accepted)
        IronSource.setMetaData("do_not_sell", if (accepted) "false" else "true")
    }
}
