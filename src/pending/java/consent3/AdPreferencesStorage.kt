/*
 * Backs AdPreferencesSettings with two preference stores. ConsentState goes through the base class
 * as its numeric code. The TCF string, gdprApplies and policyVersion live in defaultPrefs, while
 * vendor-list, bitset and partner-consent data live in prefs. Map-valued entries are stored as
 * Gson JSON and bitsets through EasyBitSetSerializer. The three defaultPrefs entries are created
 * once, whereas every other property builds a new Preference on each access.
 */
package consent3

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import consent.PrefsConsentSettings
import consent.util.EasyBitSet
import consent.util.EasyBitSetSerializer
import preferences.Preference
import preferences.RxSharedPreferences
import storage.Preferences

internal class AdPreferencesStorage(
    prefs: Preferences,
    defaultPrefs: RxSharedPreferences,
    private val gson: Gson
) : PrefsConsentSettings<ConsentState>(
    prefs,
    ConsentState.UNKNOWN,
    object : Preference.ValueConverter<ConsentState> {
        /**
         * The state is stored as its code in decimal text; a stored value that isn't a number
         * reaches fromCode as null.
         */
        override fun serialize(value: ConsentState) = value.code.toString()
        override fun deserialize(serialized: String) =
            ConsentState.fromCode(serialized.toIntOrNull())
    }
), AdPreferencesSettings {

    // Read from defaultPrefs under fixed key names rather than from prefs, so these values sit
    // apart from the rest of the consent data.
    override val gdprApplies: Preference<Int> =
        defaultPrefs.getInteger("IABTCF_gdprApplies")

    override val tcString: Preference<String> =
        defaultPrefs.getString("IABTCF_TCString")

    // The -1 default marks a vendor-list version that was never stored; AdPreferencesPresenterImpl
    // checks for it.
    override val version: Preference<Int>
        get() = prefs.getInteger("vendorListVersion", -1)

    override val language: Preference<String>
        get() = prefs.getString("vendorListLanguage")

    override val adsPartnerListVersion: Preference<Int?>
        get() = prefs.getNullableInteger("adsPartnerListVersion")

    override val boolPartnerConsent: Preference<Map<String, Boolean>>
        get() = prefs.getObject(
            "boolPartnerConsent",
            emptyMap(),
            object : Preference.ValueConverter<Map<String, Boolean>> {
                override fun serialize(value: Map<String, Boolean>): String {
                    // The TypeToken keeps the full Map<String, Boolean> type, which a plain class
                    // literal would lose to erasure, so Gson writes and reads the map with its
                    // generic types.
                    val type = object : TypeToken<Map<String, Boolean>>() {}.type
                    return gson.toJson(value, type)
                }

                override fun deserialize(serialized: String): Map<String, Boolean> {
                    val type = object : TypeToken<Map<String, Boolean>>() {}.type
                    // Gson throws on stored text that isn't valid JSON for this map type.
                    return gson.fromJson(serialized, type)
                }
            })

    override val vendorListRequestedLanguage: Preference<String>
        get() = prefs.getString("vendorListRequestedLanguage")

    override val policyVersion: Preference<Int> =
        defaultPrefs.getInteger("IABTCF_PolicyVersion")

    // Yields an empty EasyBitSet when nothing is stored.
    override val vendors: Preference<EasyBitSet>
        get() = prefs.getObject(
            "vendors",
            EasyBitSet(),
            EasyBitSetSerializer()
        )

    override val purposes: Preference<EasyBitSet>
        get() = prefs.getObject("purposes", EasyBitSet(), EasyBitSetSerializer())

    // Uses the same -1 default as version, so consentInfo can tell that no state-info version was
    // stored.
    override val vendorListStateInfoVersion: Preference<Int>
        get() = prefs.getInteger("vendorListStateInfoVersion", -1)

    override val iabPartnerConsent: Preference<Map<String, Boolean>>
        get() = prefs.getObject(
            "iabPartnerConsent",
            emptyMap(),
            object : Preference.ValueConverter<Map<String, Boolean>> {
                // Same Gson conversion as boolPartnerConsent, under its own key.
                override fun serialize(value: Map<String, Boolean>): String {
                    val type = object : TypeToken<Map<String, Boolean>>() {}.type
                    return gson.toJson(value, type)
                }

                override fun deserialize(serialized: String): Map<String, Boolean> {
                    val type = object : TypeToken<Map<String, Boolean>>() {}.type
                    return gson.fromJson(serialized, type)
                }
            })

    override val legIntPurposes: Preference<EasyBitSet>
        get() = prefs.getObject("legIntPurposes", EasyBitSet(), EasyBitSetSerializer())

    override val legIntVendors: Preference<EasyBitSet>
        get() = prefs.getObject("legIntVendors", EasyBitSet(), EasyBitSetSerializer())
}
