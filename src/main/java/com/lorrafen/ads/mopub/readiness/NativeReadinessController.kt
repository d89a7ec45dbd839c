/*
 * Reports whether native ads can be requested through the MoPub mediator. At construction it
 * subscribes to the mediator's initialization signal. isReady then combines that flag, the current
 * config's isEnabled and the mediator's request allowance for the native ad unit. setConfig
 * replaces the config, so later isReady checks use the new one.
 */
package com.lorrafen.ads.mopub.readiness

import com.lorrafen.ads.AdType
import com.lorrafen.ads.mopub.nativead.FacebookNativeAdRenderer
import com.lorrafen.ads.mopub.nativead.GooglePlayAdRenderer
import com.lorrafen.ads.mopub.nativead.NativeAdRenderer
import com.lorrafen.ads.mopub.nativead.StaticNativeAdRenderer
import com.lorrafen.ads.mopub.readiness.di.ReadinessDiImpl
import com.lorrafen.ads.mediation.config.AdTypeConfig

internal class NativeReadinessController(di: ReadinessDiImpl) :
    ReadinessProvider<AdTypeConfig, Any> {

    private val context = di.context
    private val moPubMediator = di.moPubMediator
    private val clock = di.calendar
    private val waterfallLogger = di.providerLogger
    private val loggerDi = di.loggerDi
    /**
     * Starts as the config taken from di and is replaced only through setConfig.
     */
    var initialConfig: AdTypeConfig = di.initialConfig
        private set

    var initialized: Boolean = false
        private set
    val scheduler = moPubMediator.observeInitialization()
    private val checkers: List<NativeAdRenderer> = listOf(
        StaticNativeAdRenderer(),
        FacebookNativeAdRenderer(),
        GooglePlayAdRenderer()
    )

    init {
        // Readiness is only reported once the mediator has finished initializing
        scheduler.subscribe {
            // Only ever set to true, never reset, so one initialization signal keeps it true.
            initialized = true
        }
    }

    /**
     * Evaluated on every read and short-circuits. isRequestAllowed is called only when the
     * controller is initialized and enabled.
     */
    override val isReady: Boolean
        get() = initialized && initialConfig.isEnabled && moPubMediator.isRequestAllowed(
            moPubMediator.getAdUnitId(AdType.NATIVE)
        )

    override fun setConfig(config: AdTypeConfig) {
        initialConfig = config
    }

}
