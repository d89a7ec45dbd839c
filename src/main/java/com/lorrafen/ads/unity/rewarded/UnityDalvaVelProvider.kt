/*
 * Unity provider for rewarded ads. Its config is read from the wrapper's rewarded settings on
 * every access, so wrapper updates apply at once.
 */
package com.lorrafen.ads.unity.rewarded

import com.lorrafen.ads.unity2.UnityWrapper
import com.lorrafen.ads.unity.dalvavel.UnityDalvaVelBase
import com.lorrafen.ads.unity.dalvavel.config.UnityDalvaVelConfig

internal class UnityDalvaVelProvider(
    unityWrapper: UnityWrapper
) : UnityDalvaVelBase(unityWrapper) {

    override val config: UnityDalvaVelConfig
        get() = unityWrapper.config.dalvaVelRewardedConfig
}
