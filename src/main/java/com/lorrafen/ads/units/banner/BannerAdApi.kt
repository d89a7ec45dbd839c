package com.lorrafen.ads.units.banner

import app.banner.BannerPosition
import com.lorrafen.ads.banner.config.BannerConfig
import com.lorrafen.ads.controller.AdController
import io.reactivex.Observable

/**
 * The banner controller as the ads module drives it: show at a position, hide, config and client switch.
 */
interface BannerAdApi : AdController {

    fun bannerHeight(): Int

    fun show(placement: String, position: BannerPosition, gravity: Int)

    fun hide()

    fun setConfig(value: BannerConfig)

    fun disableClient()

    fun setClientEnabled()

    fun observeRevenue(): Observable<Double>
}
