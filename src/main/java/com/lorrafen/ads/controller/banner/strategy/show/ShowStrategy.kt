/*
 * Contract for gating banner shows by session, show and time limits, with callbacks for the
 * verdict.
 */
package com.lorrafen.ads.controller.banner.strategy.show

import com.lorrafen.ads.banner.config.ShowStrategyConfig

internal interface ShowStrategy {

    fun countSession()

    fun checkShow(
        onAllowed: () -> Unit,
        onLimited: (String) -> Unit
    )

    fun onShown(showMillis: Long)

    var config: ShowStrategyConfig

    fun canShow(): Boolean

    fun stop()
}
