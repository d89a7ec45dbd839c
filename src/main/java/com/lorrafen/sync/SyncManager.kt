/*
 * Keeps consent state in step with a server. SyncManager merges session-resume, initial-check and
 * per-consent change streams into one trigger and debounces it. On each trigger it builds a
 * SyncRequestDto from the current consent managers and posts it through SyncApi, using ids zipped
 * from Identifiers. The TCF and CCPA strings from the response are written back into the managers.
 * The shouldSync flag in SyncFlagProvider is shared state: it is cleared before each request and
 * set again on failure, and while it is set an unchanged request can pass and a session resume
 * starts a retry.
 */
package com.lorrafen.sync

import android.annotation.SuppressLint
import com.lorrafen.consent.ConsentManager2
import com.lorrafen.consent.sync.SyncHandler
import com.lorrafen.consent.ccpa.CcpaStatus
import com.lorrafen.consent.gdpr.GdprStatus
import com.lorrafen.consent.state.ccpa.CcpaState
import com.lorrafen.consent.gdpr.partners.AdsPartnerListStateInfo
import com.lorrafen.consent.lat.LatProvider
import com.lorrafen.consent.log.ConsentLog
import com.lorrafen.region.AppliesProvider
import com.lorrafen.region.Region
import com.lorrafen.sync.dto.SyncRequestDto
import com.lorrafen.sync.dto.SyncRequestDto.ConsentAdsDto
import com.lorrafen.sync.dto.SyncRequestDto.ConsentAdsDto.CcpaDto
import com.lorrafen.sync.dto.SyncRequestDto.ConsentAdsDto.GdprDto
import com.lorrafen.sync.dto.SyncRequestDto.ConsentEasyDto
import com.lorrafen.sync.consent.ConsentSentReporter
import com.lorrafen.consent.ui.BitSetBase64
import com.lorrafen.consent2.agreement.gdpr.vendorlist.VendorListStateInfo
import com.lorrafen.identification.Identifiers
import com.lorrafen.lifecycle.session.SessionManager
import com.lorrafen.lifecycle.session.STATE_RESUMED
import com.lorrafen.rx.filterSome
import com.lorrafen.rx.fromNullable
import com.lorrafen.web.utils.DeviceInfo
import io.reactivex.Observable
import io.reactivex.Single
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

internal class SyncManager(
    private val settings: SyncFlagProvider,
    private val latProvider: LatProvider,
    private val appliesProvider: AppliesProvider,
    private val consentManager: ConsentManager2,
    private val sessionTracker: SessionManager,
    identification: Identifiers,
    private val deviceInfo: DeviceInfo,
    private val requestManager: SyncApi,
    private val logger: ConsentSentReporter
) : SyncHandler {

    init {
        // Each trigger only prompts a rebuild from current state; its payload is ignored. debounce
        // waits 1000 ms after the last event, so five events 200 ms apart give one build.
        // distinctUntilChanged drops a result equal to the previous one, two nulls included,
        // unless shouldSync is set, and filterSome then discards the null (skipped) results.
        Observable
            .merge(
                initialCheckChanges(),
                sessionSyncChanges(),
                consentChanges()
            )
            .debounce(1000, TimeUnit.MILLISECONDS)
            .map { fromNullable(syncDtoOf()) }
            .distinctUntilChanged { old, new ->
                old == new && !settings.shouldSync().get()
            }
            .filterSome()
            .flatMapMaybe {
                ConsentLog.i("[Sync] send sync request")
                // Cleared before sending, so identical DTOs are suppressed and resumes stop
                // triggering until doOnError sets it again.
                settings.shouldSync().set(false)
                // Both ids must resolve before posting; if either Single fails, the attempt ends
                // in doOnError like a failed post.
                Single.zip(
                    identification.firebaseInstanceId,
                    identification.adInfoIdSingle
                ) { instanceId, adid ->
                    Triple(instanceId, adid, identification.appId)
                }.flatMap { (instanceId, adid, easyAppId) ->
                    requestManager.postSync(instanceId, adid, easyAppId, it.value)
                }
                    .toMaybe()
                    .doOnSuccess {
                        ConsentLog.i("[Sync] sync request success, response=$it")
                        // Runs before the response is checked, so the report is made even if the
                        // checks below throw.
                        logger.report()
                        // A null consentAdsData, or a null ccpaString below, throws inside
                        // doOnSuccess; that becomes an error of this Maybe, so doOnError restores
                        // shouldSync and onErrorComplete ends the attempt quietly.
                        requireNotNull(it.consentAdsData)
                        // A missing TCF string is stored as an empty string rather than failing.
                        gdprManager().setTcfString(it.consentAdsData.tcfString ?: "")
                        ccpaManager().ccpaString = it.consentAdsData.ccpaString!!
                    }
                    .doOnError {
                        ConsentLog.i("[Sync] sync request failed: ${it.message}")
                        // Setting the flag lets the next session resume retrigger and lets the
                        // same DTO pass distinctUntilChanged again.
                        settings.shouldSync().set(true)
                    }
                    // a failed request must not terminate the trigger stream
                    .onErrorComplete()
            }
            .subscribe()
    }

    /**
     * Returns null when the current state must not be synced. The checks run in order: initial
     * check, region, easy consent, GDPR, CCPA; the first that fails logs and stops.
     */
    private fun syncDtoOf(): SyncRequestDto? {
        val initialCheckPassed = consentManager.isConsentRequired
        if (initialCheckPassed.not()) {
            ConsentLog.d("[Sync] initial check wasn't passed, skipped")
            return null
        }
        val region = appliesProvider.region
        if (region == Region.UNKNOWN) {
            ConsentLog.d("[Sync] region is unknown, skipped")
            return null
        }
        val easyState = easyManager().state
        if (easyState == CcpaStatus.UNKNOWN) {
            ConsentLog.d("[Sync] easy consent not valid for sync, skipped")
            return null
        }
        val gdprState = gdprManager().state
        val gdprStateInfo = gdprManager().consentStateInfo
        val vendorListStateInfo = gdprStateInfo.vendorListStateInfo
        val vendorListVersion = gdprManager().vendorListProvider.vendorListVersion
        val vendorListLang = gdprManager().vendorListProvider.vendorListLanguage
        val adsPartnerListStateInfo = gdprStateInfo.adsPartnerListStateInfo
        // an unknown gdpr state blocks the sync only in the EU while ad tracking is not limited
        val gdprValid = when {
            gdprState != GdprStatus.UNKNOWN -> {
                vendorListStateInfo != null
                        && adsPartnerListStateInfo != null
                        && vendorListVersion != -1
                        && vendorListLang.isNotEmpty()
            }
            gdprState == GdprStatus.UNKNOWN
                    && region == Region.EU
                    && latProvider.isLatEnabled().not() -> {
                false
            }
            else -> {
                true
            }
        }
        if (!gdprValid) {
            ConsentLog.d("[Sync] gdpr consent not valid for sync, skipped")
            return null
        }
        val ccpaState = ccpaManager().state
        // An unknown CCPA state blocks only in US_CA; elsewhere it just leaves ccpaDto null.
        if (ccpaState == CcpaState.UNKNOWN && region == Region.US_CA) {
            ConsentLog.d("[Sync] ccpa consent not valid for sync, skipped")
            return null
        }
        val easyDto = easyDto(easyState, easyManager().lastModifiedTimestamp)
        val latEnabled = latProvider.isLatEnabled()
        // The !! below cannot throw here, because gdprValid already required both infos for any
        // state other than UNKNOWN.
        val gdprDto = when (gdprState) {
            GdprStatus.UNKNOWN -> null
            else -> gdprDto(
                vendorListVersion,
                vendorListLang,
                vendorListStateInfo!!,
                adsPartnerListStateInfo!!,
                gdprManager().lastModifiedTimestamp
            )
        }
        val ccpaDto = when (ccpaState) {
            CcpaState.UNKNOWN -> null
            else -> ccpaDto(
                ccpaState.isOptOut,
                ccpaManager().lastModifiedTimestamp
            )
        }
        val consentAdsDto = buildSyncRequestBody(
            region,
            latEnabled,
            gdprDto,
            ccpaDto
        )
        // The device fields are part of the DTO compared with == by distinctUntilChanged in init.
        return SyncRequestDto(
            easyDto,
            consentAdsDto,
            deviceInfo.appVersion,
            deviceInfo.appVersionCode,
            deviceInfo.osVersion,
            deviceInfo.bomVersion
        )
    }

    /**
     * A null gdprDto or ccpaDto is passed through, so the body carries only consents whose state
     * is known.
     */
    private fun buildSyncRequestBody(
        region: Region,
        latEnabled: Boolean,
        gdprDto: GdprDto?,
        ccpaDto: CcpaDto?
    ): ConsentAdsDto {
        return ConsentAdsDto(
            gdprData = gdprDto,
            ccpaData = ccpaDto,
            region = region.code,
            lat = if (latEnabled) 1 else 0
        )
    }

    /**
     * Builds a new formatter on each call. The Long is read as epoch milliseconds and shown in the
     * JVM default time zone, with Z giving a numeric offset such as +0000.
     */
    @SuppressLint("SimpleDateFormat")
    private fun formatTimestamp(timestamp: Long): String {
        val dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)
        return dateFormat.format(timestamp)
    }

    private fun gdprDto(
        vendorListVersion: Int,
        vendorListLang: String,
        vendorListStateInfo: VendorListStateInfo,
        adsPartnerListInfo: AdsPartnerListStateInfo,
        lastModifiedTimestamp: Long
    ): GdprDto {
        // BitSetBase64 encodes each TCF bit set to Base64, and partner consents become integers,
        // so {a=true, b=false} is sent as {a=1, b=0}.
        val bitSetBase64 = BitSetBase64()
        return GdprDto(
            vendorListVersion = vendorListVersion,
            language = vendorListLang,
            purposeConsents = bitSetBase64.encode(vendorListStateInfo.purposes),
            purposeLegitimateInterests = bitSetBase64.encode(vendorListStateInfo.legIntPurposes),
            vendorConsents = bitSetBase64.encode(vendorListStateInfo.vendors),
            vendorLegitimateInterests = bitSetBase64.encode(vendorListStateInfo.legIntVendors),
            adsPartnerListData = adsPartnerListInfo.boolPartnersConsent
                .mapValues { if (it.value) 1 else 0 },
            date = formatTimestamp(lastModifiedTimestamp)
        )
    }

    /**
     * Easy consent reuses CcpaStatus codes; UNKNOWN never reaches here because syncDtoOf returns
     * before.
     */
    private fun easyDto(state: CcpaStatus, timestamp: Long): ConsentEasyDto {
        return ConsentEasyDto(
            state = state.code,
            date = formatTimestamp(timestamp)
        )
    }

    private fun ccpaDto(optOut: Boolean, timestamp: Long): CcpaDto {
        return CcpaDto(
            isDoNotSellMyDataEnabled = if (optOut) 1 else 0,
            date = formatTimestamp(timestamp)
        )
    }

    /**
     * Merges every new session's state stream. A resume counts only while shouldSync is set, so
     * after a failed request the next resume retries.
     */
    private fun sessionSyncChanges(): Observable<Unit> =
        sessionTracker.sessionChanges
            .flatMap { it.stateChanges }
            .filter { it == STATE_RESUMED && settings.shouldSync().get() }
            .doOnNext {
                ConsentLog.d("[Sync] sync on session started required detected")
            }
            .map { Unit }

    /**
     * skip(1) drops the first value and repeats are then removed, so each later change emits, in
     * either direction.
     */
    private fun initialCheckChanges(): Observable<Unit> =
        consentManager.observeApplies()
            .skip(1)
            .distinctUntilChanged()
            .doOnNext {
                ConsentLog.d("[Sync] initial check passed detected")
            }
            .map { Unit }

    /**
     * Only LAT values after the first one trigger, and repeats are ignored.
     */
    private fun latChanges(): Observable<Unit> =
        latProvider.latChanges()
            .skip(1)
            .distinctUntilChanged()
            .doOnNext {
                ConsentLog.d("[Sync] lat change detected, lat=$it")
            }
            .map { Unit }

    /**
     * A change to UNKNOWN still triggers here; syncDtoOf then skips the sync.
     */
    private fun regionChanges(): Observable<Unit> =
        appliesProvider.observeRegion()
            .skip(1)
            .distinctUntilChanged()
            .doOnNext {
                ConsentLog.d("[Sync] region change detected, region=$it")
            }
            .map { Unit }

    /**
     * startWith seeds a baseline snapshot of state plus info, distinctUntilChanged keeps only real
     * differences, and skip(1) drops the baseline. Changes to UNKNOWN, or to incomplete list info,
     * are filtered out instead of triggering.
     */
    private fun gdprChanges(): Observable<Unit> =
        gdprManager().observeChanges
            .startWith(Unit)
            .map { Pair(gdprManager().state, gdprManager().consentStateInfo) }
            .distinctUntilChanged()
            .skip(1)
            .filter {
                it.first != GdprStatus.UNKNOWN
                        && it.second.vendorListStateInfo != null
                        && it.second.adsPartnerListStateInfo != null
            }
            .doOnNext {
                ConsentLog.d("[Sync] gdpr consent change detected, state=${it.first}")
            }
            .map { Unit }

    /**
     * Same baseline-then-skip pattern on the CCPA state alone; a move to UNKNOWN does not trigger.
     */
    private fun ccpaChanges(): Observable<Unit> =
        ccpaManager().observeChanges
            .startWith(Unit)
            .map { ccpaManager().state }
            .distinctUntilChanged()
            .skip(1)
            .filter {
                it != CcpaState.UNKNOWN
            }
            .doOnNext {
                ConsentLog.d("[Sync] ccpa consent change detected, state=$it")
            }
            .map { Unit }

    /**
     * Same pattern for the easy consent state.
     */
    private fun easyChanges(): Observable<Unit> =
        easyManager().observeChanges
            .startWith(Unit)
            .map { easyManager().state }
            .distinctUntilChanged()
            .skip(1)
            .filter {
                it != CcpaStatus.UNKNOWN
            }
            .doOnNext {
                ConsentLog.d("[Sync] easy consent change detected, state=$it")
            }
            .map { Unit }

    /**
     * The five consent sources are subscribed together when init subscribes.
     */
    private fun consentChanges(): Observable<Unit> =
        Observable
            .merge(
                listOf(
                    latChanges(),
                    regionChanges(),
                    easyChanges(),
                    gdprChanges(),
                    ccpaChanges()
                )
            )
            .doOnNext {
                ConsentLog.d("[Sync] consent change detected")
            }

    /**
     * Each accessor reads the ConsentManager2 property on every call, so the pipelines always use
     * its current value.
     */
    private fun gdprManager() = consentManager.regionState

    private fun easyManager() = consentManager.consentConfig

    private fun ccpaManager() = consentManager.consentCache
}
