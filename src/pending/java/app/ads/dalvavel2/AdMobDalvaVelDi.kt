/*
 * Pairs an AdMob config provider with the shared provider dependencies, which it delegates to.
 */
package app.ads.dalvavel2

import ads.di.ProviderDependencies
import app.admob2.AdMobConfigProvider

class AdMobDalvaVelDi(
    val adMobDalvaVelProvider: AdMobConfigProvider,
    providerDi: ProviderDependencies) : ProviderDependencies by providerDi
