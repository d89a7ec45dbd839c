/*
 * Consent repository typed to ConsentStatus values, adding no members of its own.
 */
package consent2

import consent.ConsentRepository

interface ConsentSetting : ConsentRepository<ConsentStatus>
