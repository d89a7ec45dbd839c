package com.lorrafen.ads.facebook.banner

import com.facebook.biddingkit.gen.FacebookAdBidFormat
import com.lorrafen.ads.AdType
import com.lorrafen.ads.facebook.bidding.FacebookBidRequest

/**
 * Facebook pre-bid adapter for banner ads.
 */
internal class FacebookBannerAdapter(provider: FacebookBannerProvider) :
    FacebookBidRequest(AdType.BANNER, FacebookAdBidFormat.BANNER_HEIGHT_50, provider)
