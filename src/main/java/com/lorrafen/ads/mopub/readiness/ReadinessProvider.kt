/*
 * Contract for components that report ad readiness and accept a config of type ConfigT.
 */
package com.lorrafen.ads.mopub.readiness

interface ReadinessProvider<ConfigT, ParamsT> {

    val isReady: Boolean

    fun setConfig(config: ConfigT)

}
