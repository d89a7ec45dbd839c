/*
 * Stores CCPA consent through CcpaSettings and treats it as applying only while the observed
 * region is US_CA.
 */
package ccpa

import applies.AppliesProvider
import applies.Region
import consent.BaseConsentRepository
import dc.Clock
import nm.subscribeBy

internal class CcpaConsentImpl(
    settings: CcpaSettings,
    appliesProvider: AppliesProvider,
    calendar: Clock
) : BaseConsentRepository<CcpaStatus>(settings, calendar),
    CcpaConsent2 {

    private val settings: CcpaSettings = settings

    init {
        // Each region emission rewrites the applies flag and calls notifyStateChanged, so the flag
        // tracks the most recent region.
        appliesProvider.observeRegion().subscribeBy { region: Region ->
            setApplies(region == Region.US_CA)
        }
    }

    override val isApplies: Boolean
        get() = settings.getApplies().get()

    override fun getIabCcpaString(): String {
        return settings.getIabCcpaString().get()
    }

    override fun setIabCcpaString(value: String) {
        // Writing the string notifies observers in the same way a status change does.
        settings.getIabCcpaString().set(value)
        notifyStateChanged()
    }

    fun setApplies(value: Boolean) {
        settings.getApplies().set(value)
        notifyStateChanged()
    }
}
