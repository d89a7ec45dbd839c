/*
 * Extends MoPubWrapper with a lookup of the ad unit id for each AdType.
 */
package com.lorrafen.ads.mopub.mediator

import com.lorrafen.ads.AdType
import com.lorrafen.ads.network.MoPubWrapper

internal interface MoPubMediator: MoPubWrapper {

    fun getAdUnitId(adType: AdType): String

}
