package com.lorrafen.ads.facebook.interstitial

import com.facebook.biddingkit.gen.FacebookAdBidFormat
import com.lorrafen.ads.AdType
import com.lorrafen.ads.facebook.bidding.FacebookBidRequest

/**
 * Facebook pre-bid adapter for interstitial ads.
 */
internal class FacebookInterstitialAdapter(provider: FacebookInterstitialProvider) :
    FacebookBidRequest(AdType.INTERSTITIAL, FacebookAdBidFormat.INTERSTITIAL, provider)
