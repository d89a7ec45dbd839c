/*
 * Fills the bool and IAB partner lists once, at construction, by reading the constants of a class
 * loaded by name through reflection. A rise of that class's VERSION over the stored version
 * becomes a one-shot change signal. The signal is a MaybeSubject, so it keeps its single outcome
 * and replays it to subscribers that arrive after construction, such as the migrator. Any
 * reflection or cast failure is logged, and the subject then never gets an outcome.
 */
package com.lorrafen.consent.gdpr.partners

import com.lorrafen.consent.log.ConsentLog
import io.reactivex.Maybe
import io.reactivex.subjects.MaybeSubject
import java.lang.reflect.Field
import java.lang.reflect.Method

/**
 * Reads the ads partner list from the ads module's AdNetwork enum via reflection.
 */
class ReflectiveAdsPartnerProvider(private val settings: AdsPartnerSettings) : AdsPartnerProvider {

    private val changeSubject: MaybeSubject<Unit> = MaybeSubject.create()

    override val changeObservable: Maybe<Unit>
        get() = changeSubject

    override val boolPartners: MutableList<AdsBoolPartnerData> = mutableListOf()

    override val iabPartners: MutableList<AdsIabPartnerData> = mutableListOf()

    init {
        runCatching {
            val adNetworkClass: Class<*> = Class.forName("com.lorrafen.ads.AdNetwork")
            val versionField: Field = adNetworkClass.getField("VERSION")
            val isConsentableMethod: Method = adNetworkClass.getMethod("isConsentable")
            val isIabPartnerMethod: Method = adNetworkClass.getMethod("isIabPartner")
            val getValueMethod: Method = adNetworkClass.getMethod("getValue")
            val getTitleResIdMethod: Method = adNetworkClass.getMethod("getTitleResId")
            val getDescriptionResIdMethod: Method = adNetworkClass.getMethod("getDescriptionResId")
            val getPrivacyPolicyUrlMethod: Method = adNetworkClass.getMethod("getPrivacyPolicyUrl")
            val getIabVendorIdMethod: Method = adNetworkClass.getMethod("getIabVendorId")


            // Only constants whose isConsentable returns true are kept. isIabPartner sends each
            // one either to the IAB list with its vendor id, or to the bool list with its title,
            // description and privacy policy URL.
            adNetworkClass.enumConstants
                .filter { isConsentableMethod.invoke(it) as Boolean }
                .forEach { partner ->
                    if (isIabPartnerMethod.invoke(partner) as Boolean) {
                        iabPartners.add(AdsIabPartnerData(
                            name = getValueMethod.invoke(partner) as String,
                            vendorId = getIabVendorIdMethod.invoke(partner) as Int
                        ))
                    } else {
                        boolPartners.add(AdsBoolPartnerData(
                            name = getValueMethod.invoke(partner) as String,
                            titleResId = getTitleResIdMethod.invoke(partner) as Int,
                            descriptionResId = getDescriptionResIdMethod.invoke(partner) as Int,
                            privacyPolicyUrl = getPrivacyPolicyUrlMethod.invoke(partner) as String
                        ))
                    }
                }

            // VERSION is read as a static int field. Example: with 3 stored and VERSION 4, the
            // provider stores 4 and emits success; with VERSION 3 or lower, the subject only
            // completes, so subscribers see no change.
            val adsPartnerVersion = versionField.getInt(null)
            val oldLibVersion = settings.adsPartnerListVersion.get()
            if (adsPartnerVersion > oldLibVersion) {
                settings.adsPartnerListVersion.set(adsPartnerVersion)
                changeSubject.onSuccess(Unit)
            } else {
                changeSubject.onComplete()
            }
            ConsentLog.d("Ads partner list info extracted, version=$adsPartnerVersion, bool partners count=${boolPartners.size}, iab partners count=${iabPartners.size}, ")
        }.onFailure {
            ConsentLog.e("Can't extract ads partner list info: ${it.message}")
        }
    }
}
