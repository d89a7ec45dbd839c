/*
 * Bundles the Unity config provider with an existing ProviderDi, forwarding every ProviderDi
 * member to it by delegation.
 */
package com.lorrafen.ads.unity.dalvavel.di

import com.lorrafen.ads.mopub.interstitial.provider.ProviderDi
import com.lorrafen.ads.unity.dalvavel.interstitial.UnityDalvaVelConfigProvider

internal class UnityDalvaVelDi(
    val unityDalvaVelProvider: UnityDalvaVelConfigProvider,
    private val providerDi: ProviderDi
) : ProviderDi by providerDi
