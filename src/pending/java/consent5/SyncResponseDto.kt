/*
 * Response carrying optional ads consent that holds TCF and CCPA strings, each null by default.
 */
package consent5

data class SyncResponseDto(

    @ki.c("consent_ads")
    val consentAdsData: ConsentAdsDto? = null

) {

    data class ConsentAdsDto(

        @ki.c("tcf_string")
        val tcfString: String? = null,

        @ki.c("ccpa_string")
        val ccpaString: String? = null

    )

}
