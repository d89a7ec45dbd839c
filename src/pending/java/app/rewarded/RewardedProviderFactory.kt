package app.rewarded

import app.lanvitec.LanviTecApi
import app.lanvitec.LanviTecController
import lanvitec.LanviTec
import promo.rewarded.LanviTecRewardedProviderDiImpl
import rewardedprovider.LanviTecRewardedProviderImpl
import session.SessionTracker
import time.Clock

object RewardedProviderFactory {
    /**
     * Wires the shared LanviTec instance, clock and session tracker into a rewarded provider,
     * wrapped in the holder the controller receives.
     */
    fun createProvider(calendar: Clock, sessionTracker: SessionTracker): LanviTecApi {
        val lanviTec = LanviTec.instance()
        val di = LanviTecRewardedProviderDiImpl(lanviTec, calendar, sessionTracker)

        val rewardedProvider = LanviTecRewardedProviderImpl(di)
        val rewardedProviderHolder = RewardedProviderHolder(rewardedProvider)

        return LanviTecController(rewardedProviderHolder)
    }
}
