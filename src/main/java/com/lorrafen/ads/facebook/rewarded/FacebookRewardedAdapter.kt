package com.lorrafen.ads.facebook.rewarded

import com.facebook.biddingkit.gen.FacebookAdBidFormat
import com.lorrafen.ads.AdType
import com.lorrafen.ads.facebook.bidding.FacebookBidRequest

/**
 * Facebook pre-bid adapter for rewarded ads.
 */
internal class FacebookRewardedAdapter(provider: FacebookRewardedProvider) :
    FacebookBidRequest(AdType.REWARDED, FacebookAdBidFormat.REWARDED_VIDEO, provider)
