/*
 * Binds the shared Unity DalvaVel base to the interstitial settings, so findPlacement and
 * isEnabled read the interstitial config.
 */
package com.lorrafen.ads.unity.dalvavel.interstitial

import com.lorrafen.ads.unity2.UnityWrapper
import com.lorrafen.ads.unity.dalvavel.UnityDalvaVelBase
import com.lorrafen.ads.unity.dalvavel.config.UnityDalvaVelConfig

internal class UnityDalvaVelConfigProvider(
    unityWrapper: UnityWrapper
) : UnityDalvaVelBase(unityWrapper) {

    /**
     * Read through the wrapper on every access rather than stored, so it follows the wrapper's
     * current config.
     */
    override val config: UnityDalvaVelConfig
        get() = unityWrapper.config.dalvaVelInterstitialConfig

}
