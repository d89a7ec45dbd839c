/*
 * Bundles an adapter config with an AdsBaseDi, forwarding all AdsBaseDi members to providerDi.
 */
package app.admob

import app.ads.di.AdsBaseDi
import ads.admob3.AdMobAdapterConfig

internal class AdMobDalvaVelProviderWrapper(
    val adMobDalvaVelProvider: AdMobAdapterConfig,
    private val providerDi: AdsBaseDi
): AdsBaseDi by providerDi
