/*
 * ConsentSetting backed by BaseConsentRepository, handing it the ConsentStatus store and clock.
 */
package consent2

import consent.BaseConsentRepository
import time.Clock

class ConsentSettingImpl(settings: ConsentSettingStore, calendar: Clock) :
    BaseConsentRepository<ConsentStatus>(settings, calendar), ConsentSetting {

    private val enabled = true
}
