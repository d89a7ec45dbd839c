/*
 * Request payload combining optional easy consent and required ads consent with app, build, OS and
 * module version strings; the ads part nests optional GDPR and CCPA sections.
 */
package consent5

data class SyncRequestDto(
    val consentEasyData: ConsentEasyDto?,
    val consentAdsData: ConsentAdsDto,
    val appVersion: String,
    val buildNumber: String,
    val osVersion: String,
    val moduleVersion: String
) {

    /**
     * Either GDPR or CCPA data may be absent, while region and lat must always be supplied.
     */
    data class ConsentAdsDto(
        val gdprData: GdprDto?,
        val ccpaData: CcpaDto?,
        val region: Int,
        val lat: Int,
    ) {

        data class GdprDto(
            val vendorListVersion: Int,
            val language: String,
            val purposeConsents: String,
            val purposeLegitimateInterests: String,
            val vendorConsents: String,
            val vendorLegitimateInterests: String,
            val adsPartnerListData: Map<String, Int>,
            val date: String
        )

        data class CcpaDto(
            val isDoNotSellMyDataEnabled: Int,
            val date: String
        )

    }

    data class ConsentEasyDto(
        val state: Int,
        val date: String
    )

}
