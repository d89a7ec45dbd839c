package com.lorrafen.ads.mopub.rewarded

import com.lorrafen.ads.network.mopub.MoPubRewardedWrapper
import com.lorrafen.ads.mopub.mediator.MoPubMediator

/**
 * Controller for rewarded ads.
 */
internal interface MoPubRewardedController : MoPubMediator, MoPubRewardedWrapper
