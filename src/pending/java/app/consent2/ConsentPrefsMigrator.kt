/*
 * Copies consent data from a legacy SharedPreferences store into the typed settings reached
 * through SettingsRouter, translating each old key's encoding into current enums or values.
 * migrateLegacyPrefs handles every key on its own and only when the key is present, so an absent
 * key leaves the matching setting as it was. After copying, it removes two IAB keys from the
 * default preferences and finally marks the migration as completed. The legacy store itself is
 * only read here and is not modified.
 */
package app.consent2

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import applies.Region
import applies.RegionSource
import ccpa.CcpaStatus
import com.lorrafen.extensions.getDefaultPreferences
import consent.log.ConsentLogger
import consent.settings.SettingsRouter
import consent2.ConsentStatus
import consent3.ConsentState
import prefs.Initializer

class ConsentPrefsMigrator(
    private val context: Context,
    private val settingsRouter: SettingsRouter
) : Initializer(context, ConsentLogger.logger) {

    override fun migrateLegacyPrefs(oldPrefs: SharedPreferences) {

        // These are the app's default preferences, not oldPrefs, and they are used only to drop
        // the IAB consent keys below.
        val prefs = context.getDefaultPreferences()

        //Fetch GDPR info
        if (oldPrefs.contains("gdpr_passed")) {
            // The false default is never used, because the key was just confirmed to exist.
            val legacyPassed: Boolean = oldPrefs.getBoolean("gdpr_passed", false)
            settingsRouter.gdpr().passed().set(legacyPassed)
        }

        if (oldPrefs.contains("limit_ad_tracking")) {
            val legacyLimited: Boolean = oldPrefs.getBoolean("limit_ad_tracking", false)
            settingsRouter.adTracking().limited().set(legacyLimited)
        }

        /**
         * Legacy state values:
         * 0 - Region.OTHER
         * 1 - Region.EU
         * 2 - Region.US_CA
         * anything else - Region.UNKNOWN
         */
        if (oldPrefs.contains("gdpr_state")) {
            val legacyState: Int =
                oldPrefs.getInt("gdpr_state", 0)
            // Example: a stored 2 becomes Region.US_CA, while a 3 or a -1 falls through to
            // Region.UNKNOWN.
            val region = when (legacyState) {
                0 -> Region.OTHER
                1 -> Region.EU
                2 -> Region.US_CA
                else -> Region.UNKNOWN
            }
            settingsRouter.geo().region.set(region)
        }

        if (oldPrefs.contains("gdpr_detection")) {
            val legacyDetection: String? = oldPrefs.getString("gdpr_detection", null)
            // A key holding null is skipped and leaves the region source unchanged; "no_response"
            // maps to MANUAL and any other string maps to SERVER.
            if (legacyDetection != null) {
                val source = when (legacyDetection) {
                    "no_response" -> RegionSource.MANUAL
                    else -> RegionSource.SERVER
                }
                settingsRouter.geo().source().set(source)
            }
        }

        //Fetch Easy info
        if (oldPrefs.contains("consent_easy_state")) {
            val legacyEasyState: Int =
                oldPrefs.getInt("consent_easy_state", 0)
            // Only 1 counts as accepted and every other stored number becomes UNKNOWN, so no
            // legacy value yields a rejected state for this setting.
            val state = when (legacyEasyState) {
                1 -> ConsentStatus.ACCEPTED
                else -> ConsentStatus.UNKNOWN
            }
            settingsRouter.easyConsent().state.set(state)
        }

        if (oldPrefs.contains("consent_easy_date")) {
            val legacyEasyAgreeDate: Long = oldPrefs.getLong("consent_easy_date", 0L)
            // The single legacy value seeds both the date setting and the timestamp setting.
            settingsRouter.easyConsent().date().set(legacyEasyAgreeDate)
            settingsRouter.easyConsent().timestamp().set(legacyEasyAgreeDate)
        }
        //Fetch CCPA info
        /**
         * Legacy do-not-sell option:
         * False - Accepted
         * True - Rejected
         */
        if (oldPrefs.contains("do_not_sell_option")) {
            val legacyCcpapted: Boolean = oldPrefs.getBoolean("do_not_sell_option", false)
            val state = if (legacyCcpapted) CcpaStatus.REJECTED else CcpaStatus.ACCEPTED
            settingsRouter.ccpa().state.set(state)
        }

        if (oldPrefs.contains("ccpa_date")) {
            val legacyCcpaAgreeDate: Long = oldPrefs.getLong("ccpa_date", 0L)
            settingsRouter.ccpa().date().set(legacyCcpaAgreeDate)
            settingsRouter.ccpa().timestamp().set(legacyCcpaAgreeDate)
        }

        /**
         * State can be:
         * -1 - User rejected
         * 0 - User has not answered
         * 1 - User accepted
         */
        if (oldPrefs.contains("consent_ads_state")) {
            val legacyAdsState: Int =
                oldPrefs.getInt("consent_ads_state", 0)
            // Example: -1 gives REJECTED, while 0 or 2 give UNKNOWN.
            val state = when (legacyAdsState) {
                1 -> ConsentState.ACCEPTED
                -1 -> ConsentState.REJECTED
                else -> ConsentState.UNKNOWN
            }
            settingsRouter.ads().state.set(state)
        }

        if (oldPrefs.contains("consent_ads_date")) {
            // Reads the ads consent date and, like the easy and CCPA dates, writes it to both date
            // and timestamp.
            val legacyCcpaAgreeDate: Long = oldPrefs.getLong("consent_ads_date", 0L)
            settingsRouter.ads().date().set(legacyCcpaAgreeDate)
            settingsRouter.ads().timestamp().set(legacyCcpaAgreeDate)
        }

        //Remove legacy IAB consent strings
        prefs.edit {
            // Both removals go into one editor and are applied together, asynchronously by default
            // with the androidx edit helper.
            remove("IABConsent_SubjectToGDPR")
            remove("IABConsent_ConsentString")
        }

        // This is set last, so it is only written when every earlier step ran without throwing.
        settingsRouter.migration().completed().set(true)
    }

    /**
     * Supplies the consent settings file name to the Initializer base in place of its own.
     */
    override val prefsName: String
        get() = consentPrefsName

    private val consentPrefsName = "com.lorrafen.consent.CONSENT_SETTINGS"
}
