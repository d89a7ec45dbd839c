/*
 * Builds the JSON body of a consent sync request by hand. It maps the request's consent-easy data,
 * GDPR and CCPA ad-consent data, and app and OS details to fixed snake_case keys. Nested parts are
 * built first and attached under consent_easy and consent_ads. A consent-easy, GDPR or CCPA part
 * whose data is null is attached as JsonNull rather than left out.
 */
package com.lorrafen.consent2.sync.dto

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import consent5.SyncRequest

internal class SyncRequestSerializer : JsonSerializer<SyncRequest> {
    override fun serialize(src: SyncRequest?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        // A null request serializes to an empty object instead of failing.
        src ?: return JsonObject()

        val root = JsonObject()

        val consentEasy = src.consentEasyData?.let { consentEasyDataItem ->
            JsonObject().also { consentEasy ->
                consentEasy.addProperty("state", consentEasyDataItem.state)
                consentEasy.addProperty("date", consentEasyDataItem.date)
            }
        }
        root.add("consent_easy", consentEasy)

        val consentAds = JsonObject()
        val gdpr = src.consentAdsData.gdprData?.let { gdprDataItem ->
            JsonObject().also { gdpr ->
                gdpr.addProperty("vendor_list_version", gdprDataItem.vendorListVersion)
                gdpr.addProperty("consent_language", gdprDataItem.language)
                gdpr.addProperty("purpose_consents", gdprDataItem.purposeConsents)
                gdpr.addProperty("purpose_legitimate_interests", gdprDataItem.purposeLegitimateInterests)
                gdpr.addProperty("vendor_consents", gdprDataItem.vendorConsents)
                gdpr.addProperty("vendor_legitimate_interests", gdprDataItem.vendorLegitimateInterests)
                gdpr.addProperty("date", gdprDataItem.date)
                // Copies each ads partner key and value as a property of a nested bool object;
                // with no entries this stays {}.
                val bool = JsonObject().also { bool ->
                    gdprDataItem.adsPartnerListData.forEach { (key, value) ->
                        bool.addProperty(key, value)
                    }
                }
                gdpr.add("bool", bool)
            }
        }
        consentAds.add("gdpr", gdpr)

        val ccpa = src.consentAdsData.ccpaData?.let { ccpaDataItem ->
            JsonObject().also { ccpa ->
                ccpa.addProperty("state", ccpaDataItem.doNotSellMyDataEnabled)
                ccpa.addProperty("date", ccpaDataItem.date)
            }
        }
        consentAds.add("ccpa", ccpa)

        // The outgoing keys differ from the field names: region goes out as applies, and lat as
        // limit_ad_tracking.
        consentAds.addProperty("applies", src.consentAdsData.region)
        consentAds.addProperty("limit_ad_tracking", src.consentAdsData.lat)

        root.add("consent_ads", consentAds)
        // The top-level version and build fields come after consent_ads; addProperty stores a null
        // value as JsonNull.
        root.addProperty("app_version", src.appVersion)
        root.addProperty("build_number", src.buildNumber)
        root.addProperty("os_version", src.osVersion)
        root.addProperty("ads_module_version", src.moduleVersion)

        return root
    }
}
