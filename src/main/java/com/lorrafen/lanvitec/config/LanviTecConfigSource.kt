/*
 * Exposes the current config through a synchronous getter and an observable stream of updates.
 */
package com.lorrafen.lanvitec.config

import com.lorrafen.lanvitec.model.LanviTecConfig
import io.reactivex.Observable

/**
 * Source of cross promo config.
 */
interface LanviTecConfigSource {
    fun getConfig(): LanviTecConfig

    val configObservable: Observable<LanviTecConfig>
}
