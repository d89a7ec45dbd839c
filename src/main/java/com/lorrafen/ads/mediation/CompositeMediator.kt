package com.lorrafen.ads.mediation

import com.lorrafen.ads.mediation.config.MediatorConfig

/**
 * Main mediator class.
 */
internal interface CompositeMediator : Mediator, InterstitialMediator, RewardedMediator, NativeMediator {

    /**Set new [MediatorConfig] to mediator**/
    fun updateConfig(value: MediatorConfig)

}
