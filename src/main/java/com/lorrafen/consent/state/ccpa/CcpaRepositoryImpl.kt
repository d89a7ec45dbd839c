/*
 * Consent repository for CcpaState that also keeps the applies flag and ccpaString in
 * CcpaSettings, notifying observers after writing either. On construction it subscribes to region
 * updates and marks CCPA as applying only for Region.US_CA.
 */
package com.lorrafen.consent.state.ccpa

import com.lorrafen.clock.TimeProvider
import com.lorrafen.region.AppliesProvider
import com.lorrafen.region.Region
import com.lorrafen.consent.state.BaseConsentRepository
import io.reactivex.rxkotlin.subscribeBy

internal class CcpaRepositoryImpl(
    settings: CcpaSettings,
    appliesProvider: AppliesProvider,
    calendar: TimeProvider
) : CcpaRepository, BaseConsentRepository<CcpaState>(settings, calendar) {

    /**
     * Re-held here as CcpaSettings so applies and ccpaString can be reached.
     */
    private val settings: CcpaSettings = settings

    override val isApplied: Boolean
        get() = settings.applies.get()

    override var ccpaString: String
        get() = settings.ccpaString.get()
        set(value) {
            // Unlike a state write, this updates neither timestamp.
            settings.ccpaString.set(value)
            notifyChanged()
        }

    init {
        appliesProvider.observeRegion()
            .subscribeBy(
                onNext = { region ->
                    setApplies(region == Region.US_CA)
                }
            )
    }

    fun setApplies(applies: Boolean) {
        settings.applies.set(applies)
        notifyChanged()
    }
}
