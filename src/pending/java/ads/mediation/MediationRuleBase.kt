/*
 * Builds a mediator config for one ad type from the DTO, the per-network rules and the default
 * mediator, while subclasses supply the type-specific enabled check and timeout lookup.
 */
package ads.mediation

import ads.auction.AdNetworkRule
import ads.config.AdsConfigDto
import app.ads.config.ValueUtils
import com.lorrafen.ads.AdNetwork
import java.util.concurrent.TimeUnit
import mediation.config2.MediatorConfig
import mediation.config2.MediatorConfigImpl

internal abstract class MediationRuleBase {

    fun buildRule(
        dto: AdsConfigDto?,
        mediatorConfigs: Map<AdNetwork, AdNetworkRule>,
        defaultMediator: AdNetwork,
    ): MediatorConfig {
        val delay =
            ValueUtils.toMillis(dto.getDelay(), TimeUnit.MILLISECONDS)

        // A default mediator missing from the rules map yields a disabled config without the DTO
        // being consulted.
        val isEnabled =
            mediatorConfigs[defaultMediator]?.let { dto.isEnabled(it) } ?: false

        return MediatorConfigImpl(
            isEnabled,
            defaultMediator,
            delay,
            delay > 0
        )
    }

    protected abstract fun AdsConfigDto?.isEnabled(mediatorNetworkConfig: AdNetworkRule): Boolean

    protected abstract fun AdsConfigDto?.getDelay(): Long?
}
