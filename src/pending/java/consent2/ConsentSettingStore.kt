/*
 * Consent settings store typed to ConsentStatus, adding no members of its own.
 */
package consent2

import consent.ConsentSettings

interface ConsentSettingStore : ConsentSettings<ConsentStatus>
