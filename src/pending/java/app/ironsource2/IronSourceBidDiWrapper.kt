package app.ironsource2

import di.DiProvider
import app.ads.ironsource.IronSourceConfigProvider

/**
 * DI wrapper that adds an IronSource bid provider to a base [DiProvider]
 */
class IronSourceBidDiWrapper(
    val ironSourceBidProvider: IronSourceConfigProvider,
    providerDi: DiProvider
) : DiProvider by providerDi
