/*
 * Sends click and impression tracking requests for a campaign and reports each outcome to the
 * CampaignTracker through onTrackStatus. Every request gets the cached advertising id appended as
 * the gps_adid query parameter. That id arrives asynchronously from the ResultStream given at
 * construction, and until it does, the parameter is added without a value. trackClick hands the
 * redirect Location header back to its caller, while trackImpression only completes the request
 * itself.
 */
package lanvitec.tracking

import com.lorrafen.lanvitec.model.Campaign
import lanvitec.LanviTecLog
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import reactive.ResultStream
import request.RequestManager

internal class ImpressionTracker(
    private val logger: CampaignTracker,
    googleAdIdObservable: ResultStream<String>,
    private val requestManager: RequestManager
) {

    private var googleAdId: String? = null

    init {
        googleAdIdObservable
            .then {
                googleAdId = it
                LanviTecLog.debug("ImpressionTracker GPSAdId = $googleAdId")
            }
            .done()
    }

    /**
     * Returns null when the string does not parse as an http or https URL, and both tracking
     * methods treat that as a failure.
     */
    private fun appendGoogleAdId(url: String): String? {
        val httpUrl = url.toHttpUrlOrNull() ?: return null
        return httpUrl.newBuilder()
            .addQueryParameter("gps_adid", googleAdId)
            .build().toString()
    }

    //CLICK TRACKING
    fun trackClick(campaign: Campaign): ResultStream<String> {
        val clickUrl = appendGoogleAdId(campaign.clickUrl)
            ?: return ResultStream.error(Exception("Can't track click: url is null, clickUrl=${campaign.clickUrl}"))

        return requestManager.sendRequest(clickUrl)
            .then { response ->
                if (response.body != null) {
                    response.close()
                }
                logger.onTrackStatus(campaign, response.code, 0)
            }
            .map {
                // The default of an empty string is returned when the response has no Location
                // header.
                it.header("Location", "")!!
            }
            .rescue { e ->
                LanviTecLog.error("Error on trackImpression" + e.localizedMessage)
                // Any failure of the request or of the steps above is reported with -1 as both
                // status and error code.
                logger.onTrackStatus(campaign, -1, -1)
            }
    }

    //IMPRESSION TRACKING
    fun trackImpression(campaign: Campaign) {
        val trackingUrl = appendGoogleAdId(campaign.impressionUrl)
        // An unparsable URL is only logged here and, unlike a failed request, reports no status.
        if (trackingUrl == null) {
            LanviTecLog.error("Can't track impression: url is null, impressionUrl=${campaign.impressionUrl}")
            return
        }

        requestManager.sendRequest(trackingUrl)
            .then {
                if (it.body != null) {
                    it.close()
                }
                logger.onTrackStatus(campaign, it.code, 0)
            }
            .rescue { e ->
                LanviTecLog.error("Error on trackImpression" + e.localizedMessage)
                logger.onTrackStatus(campaign, -1, -1)
            }.done()
    }
}
