/*
 * Controls a load cycle through config updates, start, stop and destroy.
 */
package com.lorrafen.ads.core.loadcycle

import com.lorrafen.ads.core.loadcycle.config.NativeAdConfig

internal interface LoadCycle {

    fun setConfig(config: NativeAdConfig)

    fun destroy()

    fun start()

    fun stop()
}
