/*
 * Bundles maxWrapper and maxConcurrency while forwarding every AdsBaseDi member to providerDi.
 */
package app.max

import ads.max.AppLovinAdapterApi
import app.ads.di.AdsBaseDi

class MaxProviderAdapter(
    val maxWrapper: AppLovinAdapterApi,
    val maxConcurrency: Int,
    private val providerDi: AdsBaseDi
) : AdsBaseDi by providerDi
