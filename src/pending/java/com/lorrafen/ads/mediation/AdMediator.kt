package com.lorrafen.ads.mediation

import com.lorrafen.ads.AdType
import g.a.b_2

/**
 * Responsible for provide basic functionality for all mediators
 */
interface AdMediator {

    /**
     * Checks if MoPub is initialized.
     */
    fun isInitialized(): Boolean

    /**
     * observe MoPub initialization status
     */
    fun observeInitialization(): b_2

    /**
     * Checks if ad of [adType] is ready.
     */
    fun isReady(adType: AdType): Boolean
}
