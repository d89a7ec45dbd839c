/*
 * Declares what an ad controller exposes: streams of impressions and load-state changes, plus a
 * direct read of current impression data, which may be null.
 */
package com.lorrafen.ads.controller

import com.lorrafen.ads.analytics.AdImpressionInfo
import com.lorrafen.ads.controller.state.LoadStateInfo
import com.lorrafen.rx.Option
import io.reactivex.Observable

interface AdController {
    fun observeImpressions(): Observable<Option<AdImpressionInfo>>
    fun observeLoadState(): Observable<LoadStateInfo>

    fun getImpressionData(): AdImpressionInfo?
}
