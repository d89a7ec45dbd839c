/*
 * Backs GdprSettings with two stores. The three IAB TCF keys live in the default
 * RxSharedPreferences, and every other value lives in the app's Prefs. The status is stored as its
 * numeric code, bitsets go through EasyBitSetSerializer, and partner consent maps are stored as
 * JSON via Gson. The -1 defaults on both vendor list versions are the markers GdprConsentStateImpl
 * filters on and reads as no stored info.
 */
package com.lorrafen.consent.gdpr

import com.lorrafen.consent.prefs.Prefs
import com.lorrafen.consent.state.BaseConsentSettings
import com.lorrafen.consent.ui.EasyBitSet
import com.lorrafen.consent.ui.EasyBitSetSerializer
import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

internal class GdprSettingsImpl(
    prefs: Prefs,
    defaultPrefs: RxSharedPreferences,
    private val gson: Gson
) : BaseConsentSettings<GdprStatus>(prefs, GdprStatus.UNKNOWN, object : Preference.Converter<GdprStatus> {
    /**
     * toIntOrNull gives null for non-numeric text, and fromCode maps null or an unknown code to
     * UNKNOWN, so unreadable stored data loads as UNKNOWN.
     */
    override fun deserialize(serialized: String): GdprStatus {
        return GdprStatus.fromCode(serialized.toIntOrNull())
    }

    override fun serialize(value: GdprStatus): String {
        return value.code.toString()
    }
}), GdprSettings {
    /**
     * Whether GDPR applies or not (0: no, 1: yes).
     */
    override val gdprApplies: Preference<Int> = defaultPrefs.getInteger("IABTCF_gdprApplies")

    /**
     * IAB TCF consent string.
     */
    override val iabTcfString: Preference<String> = defaultPrefs.getString("IABTCF_TCString")

    /**
     * IAB TCF policy version.
     */
    override val policyVersion: Preference<Int> = defaultPrefs.getInteger("IABTCF_PolicyVersion")

    /**
     * Vendor list version was requested to accept user consent.
     */
    override val vendorListVersion: Preference<Int>
        get() = prefs.getInteger("vendorListVersion", -1)

    /**
     * Vendor list language code was requested to accept user consent.
     */
    override val vendorListLanguage: Preference<String>
        get() = prefs.getString("vendorListLanguage")

    // This getter and the others below create a fresh Preference on every access, while the three
    // IAB keys above are created once. No -1 default is passed here, unlike the two vendor list
    // versions.
    override val adsPartnerListVersion: Preference<Int>
        get() = prefs.getInteger("adsPartnerListVersion")

    /**
     * Vendors list IDs accepted by user to obtain consent
     */
    override val vendors: Preference<EasyBitSet>
        get() = prefs.getObject("vendors", EasyBitSet(), EasyBitSetSerializer())

    /**
     * Purposes list IDs accepted by user to obtain consent
     */
    override val purposes: Preference<EasyBitSet>
        get() = prefs.getObject("purposes", EasyBitSet(), EasyBitSetSerializer())

    /**
     * Vendors list version accepted by user to obtain consent
     */
    override val vendorListStateInfoVersion: Preference<Int>
        get() = prefs.getInteger("vendorListStateInfoVersion", -1)

    // Defaults to an empty map, but GdprConsentStateImpl checks isSet() rather than emptiness to
    // tell a stored record from none.
    override val boolPartnerConsent: Preference<Map<String, Boolean>>
        get() = prefs.getObject("boolPartnerConsent", emptyMap<String, Boolean>(), object : Preference.Converter<Map<String, Boolean>> {
            override fun deserialize(serialized: String): Map<String, Boolean> {
                // The TypeToken carries the generic Map<String, Boolean> type, which a plain class
                // literal would lose to erasure, so Gson fills the map with Boolean values.
                return gson.fromJson(
                    serialized,
                    object : TypeToken<Map<String, Boolean>>() {}.type
                )
            }

            override fun serialize(value: Map<String, Boolean>): String {
                // Serializing with the same type keeps the JSON a flat object of key to flag, for
                // example {"a":true,"b":false}.
                return gson.toJson(
                    value,
                    object : TypeToken<Map<String, Boolean>>() {}.type
                )
            }
        })

    /**
     * Requested vendor list language code.
     */
    override val vendorListRequestedLanguage: Preference<String>
        get() = prefs.getString("vendorListRequestedLanguage")

    /**
     * IAB partner consents built from the vendor list.
     */
    override val iabPartnerConsent: Preference<Map<String, Boolean>>
        get() = prefs.getObject("iabPartnerConsent", emptyMap<String, Boolean>(), object : Preference.Converter<Map<String, Boolean>> {
            // Same JSON converter as boolPartnerConsent, stored under its own key; it holds the
            // map that GdprConsentStateImpl builds with IabConsentMapper.
            override fun deserialize(serialized: String): Map<String, Boolean> {
                return gson.fromJson(
                    serialized,
                    object : TypeToken<Map<String, Boolean>>() {}.type
                )
            }

            override fun serialize(value: Map<String, Boolean>): String {
                return gson.toJson(
                    value,
                    object : TypeToken<Map<String, Boolean>>() {}.type
                )
            }
        })

    /**
     * Legitimate interest purpose IDs.
     */
    override val legIntPurposes: Preference<EasyBitSet>
        get() = prefs.getObject(
            "legIntPurposes", EasyBitSet(), EasyBitSetSerializer()
        )

    /**
     * Legitimate interest vendor IDs.
     */
    override val legIntVendors: Preference<EasyBitSet>
        get() = prefs.getObject("legIntVendors", EasyBitSet(), EasyBitSetSerializer())
}
