package com.lorrafen.ads.mediation

import com.lorrafen.ads.AdType
import io.reactivex.Completable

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
    fun observeInitialization(): Completable

    /**
     * Checks if ad of [adType] is ready.
     */
    fun isReady(adType: AdType): Boolean
}
