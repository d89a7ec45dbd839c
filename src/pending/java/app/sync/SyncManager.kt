/*
 * Keeps the backend in step with local consent: it watches readiness, session starts, LAT, region,
 * and the easy, gdpr and CCPA consent states. On each trigger it builds a SyncRequestDto from the
 * current state, skipping when the state is not valid for sync, and posts it with the device
 * identifiers through SyncApi. A successful response writes the returned TCF and IAB CCPA strings
 * back into the consent managers. The shouldSync preference marks a sync as pending: it is cleared
 * before each send and set again on failure, which lets a later session start trigger a retry.
 */
package app.sync

import advertising.AdIdSource
import ads.consent.partners.AdsPartnerListStateInfo
import app.consent.ConsentController
import app.device.SessionDeviceInfo
import applies.AppliesProvider
import applies.Region
import android.annotation.SuppressLint
import ccpa.CcpaConsent2
import ccpa.CcpaStatus
import consent.util.EasyBitSetEncoder
import consent.vendorlist.VendorListStateInfo
import consent2.ConsentSetting
import consent2.ConsentStatus
import consent3.AdPreferencesPresenter
import consent3.ConsentState
import consent5.SyncRequestDto
import consent5.SyncRequestDto.ConsentAdsData
import consent5.SyncRequestDto.ConsentAdsData.CcpaData
import consent5.SyncRequestDto.ConsentAdsData.GdprData
import consent5.SyncRequestDto.ConsentEasyData
import gdpr.ConsentTracker
import lat.LatProvider
import logging.ConsentLogger
import nl.r_2
import nl.y_2
import optional.filterSome
import optional.toOptional
import session.Session
import session.SessionTracker
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * identification is not declared as a property; only the init block reads it.
 */
class SyncManager(private val settings: SyncSettings, private val latProvider: LatProvider, private val appliesProvider: AppliesProvider, private val consentManager: ConsentController, private val sessionTracker: SessionTracker, identification: AdIdSource, private val deviceInfo: SessionDeviceInfo, private val requestManager: SyncApi, private val logger: ConsentTracker) :
    SyncRunner {
    /**
     * These getters read consentManager on every access instead of caching, so each build sees the
     * controller's current state objects.
     */
    private val ccpaManager: CcpaConsent2 get() = consentManager.gdprState
    private val easyManager: ConsentSetting get() = consentManager.privacyState
    private val gdprManager: AdPreferencesPresenter get() = consentManager.networkConfig

    /**
     * The predicate lambda is true only for a status other than UNKNOWN; each chain ends in an
     * empty lambda, which yields Unit so the result fits r_2<Unit>.
     */
    private fun ccpaChanges(): r_2<Unit> = ccpaManager.stateChanged
        .u0(Unit)
        .b0 { ccpaManager.state }
        .w()
        .s0(1)
        .G { it != CcpaStatus.UNKNOWN }
        .C { ConsentLogger.debug("[Sync] ccpa consent change detected, state=$it") }
        .b0 { }

    /**
     * There is no predicate stage here, unlike the CCPA and gdpr chains, so an UNKNOWN easy state
     * is not singled out.
     */
    private fun easyChanges(): r_2<Unit> = easyManager.stateChanged
        .u0(Unit)
        .b0 { easyManager.state }
        .w()
        .s0(1)
        .C { ConsentLogger.debug("[Sync] easy consent change detected, state=$it") }
        .b0 {  }

    /**
     * State and stateInfo are paired so that a change in either counts; the predicate requires a
     * known state and both list infos, but not the version and language checks that buildSyncDto
     * also makes.
     */
    private fun gdprChanges(): r_2<Unit> = gdprManager.stateChanged
        .u0(Unit)
        .b0 { gdprManager.state to gdprManager.stateInfo }
        .w()
        .s0(1)
        .G { it.first != ConsentState.UNKNOWN && it.second.vendorListStateInfo != null && it.second.adsPartnerListStateInfo != null }
        .C { ConsentLogger.debug("[Sync] gdpr consent change detected, state=${it.first}") }
        .b0 {  }

    private fun consentChanges(): r_2<Unit> = consentManager.observeReadiness()
        .s0(1)
        .w()
        .C { ConsentLogger.debug("[Sync] initial check passed detected") }
        .b0 {  }

    private fun latChanges(): r_2<Unit> = latProvider.observeEnabled()
        .s0(1)
        .w()
        .C { ConsentLogger.debug("[Sync] lat change detected, lat=$it") }
        .b0 {  }

    private fun regionChanges(): r_2<Unit> = appliesProvider.observeRegion()
        .s0(1)
        .w()
        .C { ConsentLogger.debug("[Sync] region change detected, region=$it") }
        .b0 {  }

    /**
     * The predicate needs session state 101 and shouldSync true at the time of the event, so a
     * session only triggers a sync while an earlier one is still pending.
     */
    private fun sessionChanges(): r_2<Unit> = sessionTracker.asObservable()
        .J(Session::state)
        .G { it == 101 && settings.shouldSync.get() }
        .C { ConsentLogger.debug("[Sync] sync on session started required detected") }
        .b0 {  }

    /**
     * Readiness and session triggers are not in this list; init combines them with this stream
     * separately.
     */
    private fun mergedChanges(): r_2<Unit> = r_2.c0(listOf(latChanges(), regionChanges(), easyChanges(), gdprChanges(), ccpaChanges()))
        .C { ConsentLogger.debug("[Sync] consent change detected") }

    /**
     * LAT is sent as an integer flag: enabled gives 1, disabled gives 0.
     */
    private fun buildPayloadSection(region: Region, isLatEnabled: Boolean, gdprDto: GdprData?, ccpaDto: CcpaData?): SyncRequestDto.ConsentAdsData =
        SyncRequestDto.ConsentAdsData(gdprDto, ccpaDto, region.code, if (isLatEnabled) 1 else 0)

    private fun buildCcpaDto(isDoNotSellMyDataEnabled: Boolean, lastModifiedTimestamp: Long): SyncRequestDto.ConsentAdsData.CcpaData =
        SyncRequestDto.ConsentAdsData.CcpaData(if (isDoNotSellMyDataEnabled) 1 else 0, formatTimestamp(lastModifiedTimestamp))

    /**
     * An UNKNOWN easy state gives a null easy section; any other state sends its value with the
     * formatted timestamp.
     */
    private fun buildEasyDto(state: ConsentStatus, lastModifiedTimestamp: Long) = if (state == ConsentStatus.UNKNOWN) null
    else SyncRequestDto.ConsentEasyData(state.value, formatTimestamp(lastModifiedTimestamp))

    private fun buildGdprDto(vendorListVersion: Int, vendorListLanguage: String, vendorListStateInfo: VendorListStateInfo, adsPartnerListStateInfo: AdsPartnerListStateInfo, lastModifiedTimestamp: Long): GdprData {
        val encoder = EasyBitSetEncoder()
        val purposeconsents = encoder.encode(vendorListStateInfo.purposes)
        val legIntPurposeConsents = encoder.encode(vendorListStateInfo.legIntPurposes)
        val vendorConsents = encoder.encode(vendorListStateInfo.vendors)
        val legIntVendorConsents = encoder.encode(vendorListStateInfo.legIntVendors)
        // Partner booleans become integers, so a map {p1=true, p2=false} is sent as {p1=1, p2=0}.
        val adsPartnerConsent = adsPartnerListStateInfo.boolPartnersConsent.mapValues { if (it.value) 1 else 0 }
        val lastModifiedTimestampDto = formatTimestamp(lastModifiedTimestamp)
        return GdprData(vendorListVersion, vendorListLanguage, purposeconsents, legIntPurposeConsents, vendorConsents, legIntVendorConsents, adsPartnerConsent, lastModifiedTimestampDto)
    }

    /**
     * Returns null, and no request is sent, when consent is not ready, the region is unknown, a
     * known gdpr state lacks list data, gdpr is unknown in the EU with LAT off, or CCPA is unknown
     * in US_CA.
     */
    private fun buildSyncDto(): SyncRequestDto? {
        if (!consentManager.isReady) {
            ConsentLogger.debug("[Sync] initial check wasn't passed, skipped")
            return null
        }
        val region = appliesProvider.region
        if (region == Region.UNKNOWN) {
            ConsentLogger.debug("[Sync] region is unknown, skipped")
            return null
        }
        val gdprConsentState = gdprManager.state
        val gdprStateInfo = gdprManager.stateInfo
        val vendorListStateInfo = gdprStateInfo.vendorListStateInfo
        val vendorListVersion = gdprManager.vendorListProvider.version
        val vendorListLanguage = gdprManager.vendorListProvider.language
        val adsPartnerListStateInfo = gdprStateInfo.adsPartnerListStateInfo
        // A known gdpr consent needs the vendor list and the ads partner list data
        if (if (gdprConsentState != ConsentState.UNKNOWN) vendorListStateInfo == null || adsPartnerListStateInfo == null || vendorListVersion == -1 || vendorListLanguage.isEmpty()
            else gdprConsentState == ConsentState.UNKNOWN && region == Region.EU && !latProvider.isEnabled()) {
            ConsentLogger.debug("[Sync] gdpr consent not valid for sync, skipped")
            return null
        }
        val ccpaConsentState = ccpaManager.state
        // For example, region US_CA with CCPA UNKNOWN skips the sync, while the same status in
        // another region only leaves the CCPA section null.
        if (ccpaConsentState == CcpaStatus.UNKNOWN && region == Region.US_CA) {
            ConsentLogger.debug("[Sync] ccpa consent not valid for sync, skipped")
            return null
        }
        val easyDto: ConsentEasyData? = buildEasyDto(easyManager.state, easyManager.lastModifiedTimestamp)
        val isLatEnabled: Boolean = latProvider.isEnabled()
        // The gdpr check above returns early when a known state lacks either list info, so these
        // non-null assertions hold here.
        val gdprDto: GdprData? = if (gdprConsentState != ConsentState.UNKNOWN) {
            buildGdprDto(
                vendorListVersion,
                vendorListLanguage,
                vendorListStateInfo!!,
                adsPartnerListStateInfo!!,
                gdprManager.lastModifiedTimestamp
            )
        } else null
        // The CCPA section is built only for a known status; do-not-sell true is sent as 1.
        val dataDto: ConsentAdsData = buildPayloadSection(region, isLatEnabled, gdprDto,
            if (ccpaConsentState != CcpaStatus.UNKNOWN) buildCcpaDto(ccpaConsentState.isDoNotSellMyData, ccpaManager.lastModifiedTimestamp) else null)
        // Device details are read at build time, so they are part of every payload snapshot.
        val networkDto: String = deviceInfo.getNetwork()
        val carrierDto: String = deviceInfo.getCarrier()
        val osVersionDto: String = deviceInfo.osVersion
        val bomVersionDto: String = deviceInfo.bomVersion
        return SyncRequestDto(easyDto, dataDto, networkDto, carrierDto, osVersionDto, bomVersionDto)
    }

    /**
     * A new formatter is created per call, so no SimpleDateFormat instance is shared between
     * calls; the Long is taken as epoch milliseconds in the default time zone, and Z adds a
     * numeric offset such as +0000.
     */
    @SuppressLint("SimpleDateFormat")
    private fun formatTimestamp(timestamp: Long): String = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)
        .format(timestamp)

    /**
     * Every trigger rebuilds the payload from current state. The comparer lambda treats two
     * payloads as the same only when they are equal and no sync is pending, so a pending sync lets
     * an unchanged payload be sent again.
     */
    init {
        // Sends the sync request when the payload changes or a pending sync is due
        r_2.e0(consentChanges(), sessionChanges(), mergedChanges())
            .p(1000, TimeUnit.MILLISECONDS)
            .b0 { buildSyncDto().toOptional() }
            .x { old, new -> old == new && !settings.shouldSync.get() }
            .filterSome()
            .P { requestDto ->
                ConsentLogger.info("[Sync] send sync request")
                // The flag is cleared before the request starts, so a session start during the
                // call does not count as pending.
                settings.shouldSync.set(false)
                // The Triple order matches postSync's instanceId, adid and easyAppId parameters,
                // which become the three request headers.
                y_2.U(identification.firebaseIdAsync, identification.adInfoIdAsync) { instanceId, adId -> Triple(instanceId, adId, identification.easyAppId) }
                    .r {
                        requestManager.postSync(
                            it.first,
                            it.second,
                            it.third,
                            requestDto.value)
                    }
                    .Q()
                    .f { response ->
                        ConsentLogger.info("[Sync] sync request success, response=$response")
                        logger.logSyncSuccess()
                        // requireNotNull throws when the response has no consentAdsData; a null
                        // gdprData is passed on as an empty TCF string, while ccpaData is asserted
                        // non-null.
                        val consentAdsData = requireNotNull(response.consentAdsData)
                        gdprManager.setTcfString(consentAdsData.gdprData ?: "")
                        ccpaManager.setIabCcpaString(consentAdsData.ccpaData!!)
                    }
                    .e {
                        ConsentLogger.info("[Sync] sync request failed: ${it.message}")
                        // Restoring the flag marks the sync as pending again, so the next
                        // qualifying session start retries it even with an unchanged payload.
                        settings.shouldSync.set(true)
                    }
                    .k()
            }
            .v0()
    }
}
