/*
 * Plain MaxConfig value whose data class supplies equals, hashCode and copy over all ten
 * properties, while adNetwork and isSupported come from the interface defaults.
 */
package mediation.config

import com.lorrafen.ads.AdNetwork
import ads.max.AmazonAdapterConfig as AmazonMaxConfig

internal data class MaxConfigImpl(
    override val isEnabled: Boolean,
    override val bannerMediatorConfig: MediatorConfig,
    override val interMediatorConfig: MediatorConfig,
    override val rewardedMediatorConfig: MediatorConfig,
    override val sdkExtraParams: Map<String, String>,
    override val bannerDisabledNetworks: Set<AdNetwork>,
    override val interDisabledNetworks: Set<AdNetwork>,
    override val rewardedDisabledNetworks: Set<AdNetwork>,
    override val isCreativeDebuggerEnabled: Boolean,
    override val amazonMaxConfig: AmazonMaxConfig
) : MaxConfig
