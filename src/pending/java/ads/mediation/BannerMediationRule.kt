/*
 * Supplies the banner section's mediator enabled flag and timeout to the shared mediation rule
 * builder.
 */
package ads.mediation

import ads.auction.AdNetworkRule
import ads.config.AdsConfigDto
import app.ads.config.ValueUtils
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType

internal class BannerMediationRule : MediationRuleBase() {

    override fun AdsConfigDto?.isEnabled(
        mediatorNetworkConfig: AdNetworkRule
    ): Boolean {
        // Requires both the config flag, read with true as the second argument, and mediator
        // support for banners.
        return ValueUtils.toBoolean(this?.banner?.mediator?.enabled, true) &&
                mediatorNetworkConfig.isSupported(AdType.BANNER, AdProvider.MEDIATOR)
    }

    override fun AdsConfigDto?.getDelay(): Long? {
        return this?.banner?.mediator?.timeout
    }
}
