/*
 * Immutable holder of the IronSource rule values; enablement is decided by the defaults in
 * IronSourceConfig.
 */
package ads.ironsource2

import app.ironsource.IronSourceDalvaVelConfig

data class IronSourceConfigImpl(
    override val isEnabled: Boolean,
    override val appKey: String,
    override val dalvaVelInterstitialConfig: IronSourceDalvaVelConfig,
    override val dalvaVelRewardedConfig: IronSourceDalvaVelConfig
) : IronSourceConfig
