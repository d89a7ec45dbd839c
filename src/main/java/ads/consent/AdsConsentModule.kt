/*
 * A single object extending Logger2 with the "AdsConsent" name and its own namespace.
 */
package ads.consent

import app.logging.Logger2

internal object AdsConsentModule :
    Logger2("AdsConsent", loggerNamespace = "com.lorrafen.ads.consent")
