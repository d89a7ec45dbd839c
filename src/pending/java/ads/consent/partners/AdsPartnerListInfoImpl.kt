/*
 * Builds the ads partner lists at construction by reading every AdNetwork enum constant through
 * reflection. It splits them into IAB and boolean partners and compares the enum's VERSION with
 * the stored version. The stored version is bumped when the enum is newer, and observers learn of
 * it through a one-shot relay. Any reflection or cast failure is logged, and whatever was added
 * before it remains in the lists.
 */
package ads.consent.partners

import com.lorrafen.ads.AdNetwork
import consent.ConsentLogger
import nl.Maybe
import pm.MaybeSubject

internal class AdsPartnerListInfoImpl(
    private val settings: AdsPartnerListSettings
) : AdsPartnerListInfo {

    /**
     * Signaled exactly once from init: success when the partner list version grew, completion
     * otherwise, so late subscribers get the same outcome.
     */
    private val updatesRelay: MaybeSubject<Unit> = MaybeSubject.create()

    /**
     * Both lists are filled only inside init and are empty if extraction fails before the loop.
     */
    override val boolPartners = mutableListOf<AdsBoolPartnerData>()
    override val iabPartners = mutableListOf<AdsIabPartnerData>()

    init {
        runCatching {
            // Partner data is read reflectively from the AdNetwork enum
            val piClazz: Class<AdNetwork> = AdNetwork::class.java
            val versionFieldGetter = piClazz.getField("VERSION")
            val isDisplayedGetter = piClazz.getMethod("isConsentable")
            val isIabPartnerGetter = piClazz.getMethod("isIabPartner")
            val nameGetter = piClazz.getMethod("getValue")
            val titleResIdGetter = piClazz.getMethod("getTitleResId")
            val descriptionResIdGetter = piClazz.getMethod("getDescriptionResId")
            val privacyPolicyUrlGetter = piClazz.getMethod("getPrivacyPolicyUrl")
            val iabVendorIdGetter = piClazz.getMethod("getIabVendorId")

            // Only constants whose isConsentable returns true are kept; the rest appear in neither
            // list.
            val networks = piClazz.enumConstants
                .filter { isDisplayedGetter.invoke(it) as Boolean }
            // Each kept network goes to exactly one list, depending on isIabPartner.
            networks.forEach { network ->
                if (isIabPartnerGetter.invoke(network) as Boolean) {
                    iabPartners.add(
                        AdsIabPartnerData(
                            name = nameGetter.invoke(network) as String,
                            vendorId = iabVendorIdGetter.invoke(network) as Int
                        )
                    )
                } else {
                    boolPartners.add(
                        AdsBoolPartnerData(
                            name = nameGetter.invoke(network) as String,
                            titleResId = titleResIdGetter.invoke(network) as Int,
                            descriptionResId = descriptionResIdGetter.invoke(network) as Int,
                            privacyPolicyUrl = privacyPolicyUrlGetter.invoke(network) as String
                        )
                    )
                }
            }

            // VERSION is a static field, so it is read with a null receiver.
            val version = versionFieldGetter.getInt(null)

            // For example, with 3 stored and VERSION 4, the stored value becomes 4 and subscribers
            // get Unit. With VERSION 3 or lower, nothing is stored and the relay completes empty.
            if (version > settings.adsPartnerListVersion.get()) {
                settings.adsPartnerListVersion.set(version)
                updatesRelay.onSuccess(Unit)
            } else {
                updatesRelay.onComplete()
            }

            ConsentLogger.instance.debug(
                "Ads partner list info extracted, version=$version, " +
                        "bool partners count=${boolPartners.size}, " +
                        "iab partners count=${iabPartners.size}, "
            )
        }.exceptionOrNull()?.let { e ->
            ConsentLogger.instance.error(
                "Can't extract ads partner list info: ${e.message}"
            )
        }
    }

    override fun observeUpdates(): Maybe<Unit> = updatesRelay
}
