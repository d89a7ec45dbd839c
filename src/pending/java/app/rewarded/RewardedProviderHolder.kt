package app.rewarded

import rewardedprovider.LanviTecRewardedProvider

/**
 * Wraps the rewarded provider so it can be handed to LanviTecController.
 */
class RewardedProviderHolder(
    val rewardedProvider: LanviTecRewardedProvider
)
