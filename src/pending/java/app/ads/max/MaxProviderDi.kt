/*
 * Pairs an AppLovinAdapterApi with a PostBidProviderContainer and forwards every container member
 * to providerDi by delegation.
 */
package app.ads.max

import ads.max.AppLovinAdapterApi
import provider.PostBidProviderContainer

internal class MaxProviderDi(
    val maxWrapper: AppLovinAdapterApi,
    private val providerDi: PostBidProviderContainer
) : PostBidProviderContainer by providerDi
