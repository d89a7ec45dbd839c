package com.lorrafen.ads.config

import com.lorrafen.ads.auction.AuctionConfigProvider

internal abstract class ConfigDescriber {

    abstract fun apply(config: AdsConfig)

    protected fun statusText(enabled: Boolean): String =
        if (enabled) "enabled" else "disabled"

    /**
     * Disabled providers print only the status word; enabled ones add step and priority, e.g.
     * "enabled, step=…, priority=…".
     */
    protected fun AuctionConfigProvider.describe(): String =
        if (isEnabled) {
            "${statusText(isEnabled)}, step=${config.step}, priority=${config.priority}"
        } else {
            statusText(isEnabled)
        }
}
