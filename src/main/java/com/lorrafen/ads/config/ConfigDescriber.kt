/*
 * Base for classes that take an AdsConfig through apply and turn flags and auction settings into
 * readable status text.
 */
package com.lorrafen.ads.config

import com.lorrafen.ads.auction.AuctionConfigProvider

abstract class ConfigDescriber {

    abstract fun apply(config: AdsConfig)

    protected fun Boolean.statusText(): String =
        if (this) "enabled" else "disabled"

    /**
     * A disabled provider yields only "disabled", with no step or priority.
     */
    protected fun AuctionConfigProvider.describe(): String =
        if (isEnabled) {
            "${isEnabled.statusText()}, step=${auctionConfig.step}, priority=${auctionConfig.priority}"
        } else {
            isEnabled.statusText()
        }
}
