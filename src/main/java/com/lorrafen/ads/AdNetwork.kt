/*
 * Catalogs ad networks as enum entries, each with a wire string in value, an SDK version string,
 * an optional IAB vendor id, optional title and description string resources, a privacy policy
 * address and a consent flag. Most entries whose values carry a suffix such as _dalvavel, _custom
 * or -static copy version and policy fields from a base entry declared earlier, and every such
 * entry is non-consentable. fromValue maps incoming strings to entries case-insensitively with
 * UNKNOWN as fallback, and trim folds an underscore-suffixed value back to the entry named by its
 * prefix.
 */
package com.lorrafen.ads

import androidx.annotation.Keep
import androidx.annotation.StringRes
import com.lorrafen.ads.base.R

@Keep
enum class AdNetwork(
    val value: String,

    val version: String,

    /**
     * IAB Transparency Consent Framework vendor id
     */
    val iabVendorId: Int? = null,

    val isIabPartner: Boolean = (iabVendorId != null),

    @StringRes val titleResId: Int? = null,

    @StringRes val descriptionResId: Int? = null,

    val privacyPolicyUrl: String,

    val isConsentable: Boolean
) {

    AMAZON(
        value = "amazonhb",
        version = "9.5.7",
        iabVendorId = 793,
        privacyPolicyUrl = "https://aws.amazon.com/privacy/",
        isConsentable = true
    ),
    /**
     * Entries that read another entry's fields must stay below it: enum entries are created in
     * declaration order, so reading a later entry here would fail during class initialization.
     * This value uses a hyphen, not the underscore delimiter, so trim returns this entry itself.
     */
    AMAZON_STATIC(
        value = "amazonhb-static",
        version = AMAZON.version,
        iabVendorId = AMAZON.iabVendorId,
        privacyPolicyUrl = AMAZON.privacyPolicyUrl,
        isConsentable = false
    ),
    APPLOVIN(
        value = "applovin",
        version = "11.5.3",
        titleResId = R.string.applovin_title,
        descriptionResId = R.string.applovin_description,
        privacyPolicyUrl = "https://www.applovin.com/privacy",
        isConsentable = true
    ),
    APPLOVIN_MAX(
        value = "applovinmax",
        version = APPLOVIN.version,
        privacyPolicyUrl = APPLOVIN.privacyPolicyUrl,
        isConsentable = false
    ),
    /**
     * The upper-case value still resolves through fromValue's case-insensitive match, and trim
     * cuts it at the underscore to a prefix that matches the lower-case base value above,
     * returning that base entry.
     */
    APPLOVIN_EXCHANGE(
        value = "APPLOVIN_EXCHANGE",
        version = APPLOVIN.version,
        privacyPolicyUrl = APPLOVIN.privacyPolicyUrl,
        isConsentable = false
    ),
    FACEBOOK(
        value = "meta",
        version = "6.12.0",
        titleResId = R.string.facebook_title,
        descriptionResId = R.string.facebook_description,
        privacyPolicyUrl = "https://www.facebook.com/about/privacy/",
        isConsentable = true
    ),
    ADMOB(
        value = "admob",
        version = "21.3.0",
        titleResId = R.string.admob_title,
        descriptionResId = R.string.admob_description,
        privacyPolicyUrl = "https://www.google.com/policies/privacy/",
        isConsentable = true
    ),
    /**
     * Copies a null vendor id from its base, so isIabPartner is false; the title and description
     * resources are not copied and stay null.
     */
    ADMOB_DALVAVEL(
        value = "admob_dalvavel",
        version = ADMOB.version,
        iabVendorId = ADMOB.iabVendorId,
        privacyPolicyUrl = ADMOB.privacyPolicyUrl,
        isConsentable = false
    ),
    ADMOB_NATIVE(
        value = "admob_native",
        version = ADMOB.version,
        iabVendorId = ADMOB.iabVendorId,
        privacyPolicyUrl = ADMOB.privacyPolicyUrl,
        isConsentable = false
    ),
    ADMOB_NATIVE_DALVAVEL(
        value = "admob_native_dalvavel",
        version = ADMOB.version,
        iabVendorId = ADMOB.iabVendorId,
        privacyPolicyUrl = ADMOB.privacyPolicyUrl,
        isConsentable = false
    ),
    GOOGLE_AD_MANAGER(
        value = "google_admanager",
        version = "21.3.0",
        titleResId = R.string.google_ad_manager_title,
        descriptionResId = R.string.google_ad_manager_description,
        privacyPolicyUrl = "https://policies.google.com/privacy",
        isConsentable = true
    ),
    INNERACTIVE(
        value = "inneractive",
        version = "8.2.0",
        iabVendorId = 262,
        privacyPolicyUrl = "https://www.fyber.com/services-privacy-statement/",
        isConsentable = true
    ),
    /**
     * Copies a non-null vendor id, so isIabPartner is true even though isConsentable is false.
     */
    INNERACTIVE_DALVAVEL(
        value = "inneractive_dalvavel",
        version = INNERACTIVE.version,
        iabVendorId = INNERACTIVE.iabVendorId,
        privacyPolicyUrl = INNERACTIVE.privacyPolicyUrl,
        isConsentable = false
    ),
    IRONSOURCE(
        value = "ironsource",
        version = "7.2.5",
        titleResId = R.string.ironsource_title,
        descriptionResId = R.string.ironsource_description,
        privacyPolicyUrl = "https://developers.ironsrc.com/ironsource-mobile/air/ironsource-mobile-privacy-policy/",
        isConsentable = true
    ),
    IRONSOURCE_DALVAVEL(
        value = "ironsource_dalvavel",
        version = IRONSOURCE.version,
        iabVendorId = IRONSOURCE.iabVendorId,
        privacyPolicyUrl = IRONSOURCE.privacyPolicyUrl,
        isConsentable = false
    ),
    SMAATO(
        value = "smaato",
        version = "21.8.5",
        iabVendorId = 82,
        privacyPolicyUrl = "https://www.smaato.com/privacy/",
        isConsentable = true
    ),
    SMAATO_DALVAVEL(
        value = "smaato_dalvavel",
        version = SMAATO.version,
        iabVendorId = SMAATO.iabVendorId,
        privacyPolicyUrl = SMAATO.privacyPolicyUrl,
        isConsentable = false
    ),
    SMAATO_CUSTOM(
        value = "smaato_custom",
        version = "21.8.5",
        privacyPolicyUrl = SMAATO.privacyPolicyUrl,
        isConsentable = false
    ),
    UNITY(
        value = "unityads",
        version = "4.4.1",
        titleResId = R.string.unity_title,
        descriptionResId = R.string.unity_description,
        privacyPolicyUrl = "https://unity3d.com/legal/privacy-policy",
        isConsentable = true
    ),
    /**
     * trim cuts "unityads_dalvavel" at the underscore to "unityads", which matches the base
     * entry's value.
     */
    UNITY_DALVAVEL(
        value = "unityads_dalvavel",
        version = UNITY.version,
        iabVendorId = UNITY.iabVendorId,
        privacyPolicyUrl = UNITY.privacyPolicyUrl,
        isConsentable = false
    ),
    YANDEX(
        value = "yandex",
        version = "5.3.2",
        titleResId = R.string.yandex_title,
        descriptionResId = R.string.yandex_description,
        privacyPolicyUrl = "https://yandex.com/legal/confidential/",
        isConsentable = true
    ),
    MYTARGET(
        value = "mytarget",
        version = "5.15.5",
        titleResId = R.string.mytarget_title,
        descriptionResId = R.string.mytarget_description,
        privacyPolicyUrl = "https://legal.my.com/us/mytarget/privacy/",
        isConsentable = true
    ),
    PUBNATIVE(
        value = "pubnative",
        version = "2.16.0",
        iabVendorId = 512,
        privacyPolicyUrl = "https://pubnative.net/privacy-policy/",
        isConsentable = true
    ),
    PUBNATIVE_CUSTOM(
        value = "pubnative_custom",
        version = PUBNATIVE.version,
        privacyPolicyUrl = PUBNATIVE.privacyPolicyUrl,
        isConsentable = false
    ),
    YAHOO(
        value = "yahoo",
        version = "1.2.0",
        iabVendorId = 25,
        privacyPolicyUrl = "https://legal.yahoo.com/us/en/yahoo/privacy/index.html",
        isConsentable = true
    ),
    YAHOO_CUSTOM(
        value = "yahoo_custom",
        version = YAHOO.version,
        iabVendorId = YAHOO.iabVendorId,
        privacyPolicyUrl = YAHOO.privacyPolicyUrl,
        isConsentable = false
    ),
    BIDMACHINE(
        value = "bidmachine",
        version = "1.9.10",
        iabVendorId = 736,
        privacyPolicyUrl = "https://bidmachine.io/privacy-policy/",
        isConsentable = true
    ),
    BIDMACHINE_DALVAVEL(
        value = "bidmachine_dalvavel",
        version = BIDMACHINE.version,
        iabVendorId = BIDMACHINE.iabVendorId,
        privacyPolicyUrl = BIDMACHINE.privacyPolicyUrl,
        isConsentable = false
    ),
    INMOBI(
        value = "inmobi",
        version = "10.0.9",
        iabVendorId = 333,
        privacyPolicyUrl = "https://www.inmobi.com/privacy-policy/",
        isConsentable = true
    ),
    /**
     * Leaves iabVendorId null, so isIabPartner is false here while its base's is true.
     */
    INMOBI_CUSTOM(
        value = "inmobi_custom",
        version = INMOBI.version,
        privacyPolicyUrl = INMOBI.privacyPolicyUrl,
        isConsentable = false
    ),
    VUNGLE(
        value = "vungle",
        version = "6.12.0",
        titleResId = R.string.vungle_title,
        descriptionResId = R.string.vungle_description,
        privacyPolicyUrl = "https://vungle.com/privacy/",
        isConsentable = true
    ),
    OGURY(
        value = "ogury",
        version = "5.3.0",
        iabVendorId = 31,
        privacyPolicyUrl = "https://ogury.com/privacy-policy/",
        isConsentable = true
    ),
    OGURY_CUSTOM(
        value = "ogury_custom",
        version = OGURY.version,
        iabVendorId = OGURY.iabVendorId,
        privacyPolicyUrl = OGURY.privacyPolicyUrl,
        isConsentable = false
    ),
    TIKTOK(
        value = "tiktok",
        version = "4.7.0.7",
        titleResId = R.string.tiktok_title,
        descriptionResId = R.string.tiktok_description,
        privacyPolicyUrl = "https://www.pangleglobal.com/privacy",
        isConsentable = true
    ),
    TIKTOK_CUSTOM(
        value = "tiktok_custom",
        version = TIKTOK.version,
        privacyPolicyUrl = TIKTOK.privacyPolicyUrl,
        isConsentable = false
    ),
    MINTEGRAL(
        value = "mintegral",
        version = "16.2.61",
        titleResId = R.string.mintegral_title,
        descriptionResId = R.string.mintegral_description,
        privacyPolicyUrl = "https://www.mintegral.com/en/privacy/",
        isConsentable = true
    ),
    MOBILEFUSE(
        value = "mobilefuse",
        version = "1.3.1",
        iabVendorId = 909,
        privacyPolicyUrl = "https://mobilefuse.com/privacy-policy",
        isConsentable = true
    ),
    /**
     * Tags of the AppLovin MAX custom adapters (com.applovin.mediation.adapters.*MediationAdapterS).
     */
    CHARTBOOST_CUSTOM(
        value = "chartboost_custom",
        version = "unknown",
        privacyPolicyUrl = "https://www.chartboost.com/privacy/",
        isConsentable = false
    ),
    /**
     * trim resolves this value to its base through the prefix lookup alone, so for trim the
     * position in the list does not matter, only for reading fields during construction.
     */
    INNERACTIVE_CUSTOM(
        value = "inneractive_custom",
        version = INNERACTIVE.version,
        privacyPolicyUrl = INNERACTIVE.privacyPolicyUrl,
        isConsentable = false
    ),
    IRONSOURCE_CUSTOM(
        value = "ironsource_custom",
        version = IRONSOURCE.version,
        privacyPolicyUrl = IRONSOURCE.privacyPolicyUrl,
        isConsentable = false
    ),
    MINTEGRAL_CUSTOM(
        value = "mintegral_custom",
        version = MINTEGRAL.version,
        privacyPolicyUrl = MINTEGRAL.privacyPolicyUrl,
        isConsentable = false
    ),
    /**
     * From here down, entries have no underscore, vendor id or resources and are not consentable,
     * so trim returns each unchanged.
     */
    MOPUB(
        value = "mopub",
        version = "5.18.0",
        privacyPolicyUrl = "https://www.mopub.com/legal/privacy/",
        isConsentable = false
    ),
    ADCOLONY(
        value = "adcolony",
        version = "4.8.0",
        privacyPolicyUrl = "https://www.adcolony.com/privacy-policy/",
        isConsentable = false
    ),
    VERIZON(
        value = "verizon",
        version = "1.14.0",
        privacyPolicyUrl = "https://www.verizonmedia.com/policies/us/en/verizonmedia/privacy/",
        isConsentable = false
    ),
    HYPRMX(
        value = "hyprmx",
        version = "6.0.1",
        privacyPolicyUrl = "https://www.hyprmx.com/privacy-policy",
        isConsentable = false
    ),
    LANVITEC(
        value = "lanvitec",
        version = "4.7.0",
        privacyPolicyUrl = "https://lorrafen.com/privacy",
        isConsentable = false
    ),
    DEBUG(
        value = "debug",
        version = "4.7.0",
        privacyPolicyUrl = "https://lorrafen.com/privacy",
        isConsentable = false
    ),
    /**
     * fromValue returns this when nothing matches, and "unknown" also matches it directly.
     */
    UNKNOWN(
        value = "unknown",
        version = "unknown",
        privacyPolicyUrl = "https://lorrafen.com/privacy#appendix_a",
        isConsentable = false
    );

    /**
     * Yields the wire value instead of the constant name, so string templates and logs print
     * value; name still gives the identifier, so valueOf does not invert toString.
     */
    override fun toString(): String {
        return value
    }

    /**
     * Returned trimmed ad network name.
     *
     * For dalvavel names will return base ad network, for example:
     * admob_dalvavel -> admob
     * admob_native_dalvavel -> admob
     */
    fun trim(): AdNetwork {
        // The underscore may appear anywhere, and entries without one, hyphenated values included,
        // return themselves.
        return if (value.contains(DELIMITER)) {
            // Only the text before the first underscore is looked up, so a prefix that matches no
            // entry's value yields UNKNOWN rather than this entry.
            fromValue(value.substringBefore(DELIMITER))
        } else {
            this
        }
    }

    /**
     * VERSION is a const, so Kotlin callers inline its value and must be recompiled to see a
     * change.
     */
    companion object {

        /**
         * Ad network version id.
         */
        @Keep
        const val VERSION = 9

        /**
         * A Char, so contains and substringBefore use their Char overloads and a hyphen is never a
         * delimiter.
         */
        private const val DELIMITER = '_'

        /**
         * Returns [AdNetwork] associated with specified ad network name.
         * For dalvavel names will return the same ad network, for example:
         * admob_dalvavel -> admob_dalvavel
         * admob_native_dalvavel -> admob_native_dalvavel
         * @see trim()
         */
        fun fromValue(value: String): AdNetwork {
            // Builds a fresh array from values() on each call, scans it in declaration order and
            // returns the first entry whose value equals the input ignoring case, so "Debug"
            // returns DEBUG; no match gives UNKNOWN.
            return values().find { it.value.equals(value, true) } ?: UNKNOWN
        }

        /**
         * The same lookup under another name, so keys and values share one namespace.
         */
        fun fromKey(key: String): AdNetwork = fromValue(key)
    }
}
