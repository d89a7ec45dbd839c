/*
 * Sends impression and click callbacks for campaigns through CallbackRequester, adding the
 * advertising id as a gps_adid query parameter, and reports each outcome to LanviTecLogger. The
 * advertising id arrives asynchronously from the Single given at construction, so urls built
 * before it succeeds carry a null value. trackImpression subscribes itself and ignores the result.
 * trackClick instead returns a Single that the caller must subscribe to, and it emits the
 * response's Location header.
 */
package com.lorrafen.lanvitec.events

import com.lorrafen.lanvitec.log.LanviTecLog
import com.lorrafen.lanvitec.model.Campaign
import com.lorrafen.lanvitec.CallbackRequester
import io.reactivex.Single
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Response

/**
 * ImpressionTracker performs impression and click tracking of campaigns
 * and logs the tracking status.
 */
internal class ImpressionTracker(
    private val logger: LanviTecLogger,
    googleAdIdObservable: Single<String>,
    private val requestManager: CallbackRequester
) {
    /**
     * Written when the Single succeeds and read whenever a url is built; it stays null if the id
     * lookup fails.
     */
    private var gpsAdId: String? = null

    init {
        googleAdIdObservable.doOnSuccess {
            gpsAdId = it
            LanviTecLog.logFine("ImpressionTracker GPSAdId = $it")
        }.subscribe({ }, { error ->
            LanviTecLog.logSevere("ImpressionTracker GPSAdId unavailable " + error.localizedMessage)
        })
    }

    fun trackClick(campaign: Campaign): Single<String> {
        // An unparsable url fails the returned Single instead of throwing, and no track status is
        // logged.
        val url: String = buildGpsUrl(campaign.clickUrl)
            ?: return Single.error(Exception("Can't track click: url is null, clickUrl=${campaign.clickUrl}"))

        return requestManager
            .requestCallback(url)
            .doOnSuccess { res ->
                if (res.body != null) {
                    // Closing releases the connection; the status code stays readable afterwards.
                    res.close()
                }
                logger.logLanviTecTrackStatus(campaign, res.code, 0)
            }
            .map<String> { response ->
                getLocationHeader(response)
            }
            .doOnError { error ->
                LanviTecLog.logSevere("Error on trackImpression" + error.localizedMessage)
                // -1/-1 marks a failed request, matching the logger's contract for
                // logLanviTecTrackStatus.
                logger.logLanviTecTrackStatus(campaign, -1, -1)
            }
    }

    fun trackImpression(campaign: Campaign) {
        val url: String = buildGpsUrl(campaign.impressionUrl) ?: run {
            LanviTecLog.logSevere("Can't track impression: url is null, impressionUrl=${campaign.impressionUrl}")
            // Returns without a request, so no track status is logged for an unparsable url.
            return
        }

        requestManager
            .requestCallback(url)
            .doOnSuccess { res ->
                if (res.body != null) {
                    res.close()
                }
                logger.logLanviTecTrackStatus(campaign, res.code, 0)
            }
            .doOnError { error ->
                LanviTecLog.logSevere("Error on trackImpression" + error.localizedMessage)
                logger.logLanviTecTrackStatus(campaign, -1, -1)
            }
            .subscribe({ }, { })
    }

    private fun buildGpsUrl(impressionUrl: String): String? {
        val parsed: HttpUrl = impressionUrl.toHttpUrlOrNull()
            ?: return null
        return parsed.newBuilder()
            .addQueryParameter(GPS_ADID, gpsAdId)
            .build()
            .toString()
    }

    private fun getLocationHeader(response: Response): String? {
        // A missing header yields the empty-string default rather than null.
        return response.header(HEADER_LOCATION, "")
    }

    companion object {
        private const val GPS_ADID = "gps_adid"
        private const val HEADER_LOCATION = "Location"
    }
}
