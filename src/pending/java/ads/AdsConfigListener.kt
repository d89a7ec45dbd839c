/*
 * Base for listeners reacting to AdsConfig changes, with helpers rendering an auction
 * integration's state as text.
 */
package ads

import ads.auction.AuctionSettings as IntegrationConfig

internal abstract class AdsConfigListener {

    abstract fun onConfigChanged(config: AdsConfig)

    protected fun enabledLabel(enabled: Boolean): String {
        return if (enabled)
            "enabled"
        else
            "disabled"
    }

    /**
     * Example: enabled with step 2 and priority 1 gives "enabled, step=2, priority=1"; disabled
     * gives "disabled".
     */
    protected fun IntegrationConfig.describeState(): String {
        return if (isEnabled) {
            val status = enabledLabel(isEnabled)
            "$status, step=${auctionConfig.step}, priority=${auctionConfig.priority}"
        } else {
            enabledLabel(isEnabled)
        }
    }
}
