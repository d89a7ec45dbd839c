package com.lorrafen.ads.dalvavel

import com.lorrafen.ads.dalvavel.config.DalvaVelConfig

interface DalvaVelProvider {

    /**
     * Settable; DalvaVelProviderBase derives isReady from it on every read.
     */
    var config: DalvaVelConfig

    val isReady: Boolean
}
