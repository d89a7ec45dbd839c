/*
 * Keeps the per-event analytics settings: at startup it loads them from the stored CSV or a
 * bundled asset, and after each session start, once the network is up, it replaces them with a
 * remote CSV. Every source goes through applyConfigCsv, which parses rows into an EventInfoStore,
 * swaps the volatile config reference and pushes the aggregate event names on aggregationSubject.
 * Until the startup load has run, containsEvent and getEventInfo see an empty store, so callers
 * can wait on configSubject first.
 */
package com.lorrafen.analytics.eventinfo

import android.content.Context
import com.lorrafen.analytics.event.EventInfo
import com.lorrafen.analytics.log.AnalyticsLogger
import com.lorrafen.extensions.getVersionName
import com.lorrafen.extensions.readText
import com.lorrafen.identification.Identifiers
import com.lorrafen.lifecycle.session.SessionManager
import com.lorrafen.lifecycle.session.SessionView
import com.lorrafen.net.ConnectivityMonitor
import io.reactivex.CompletableSource
import io.reactivex.ObservableSource
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.CompletableSubject
import io.reactivex.subjects.PublishSubject
import org.apache.commons.csv.CSVFormat
import java.io.ByteArrayInputStream
import java.io.InputStreamReader

class EventInfoConfig(
    private val context: Context,
    sessionTracker: SessionManager,
    private val identificationApi: Identifiers,
    private val settings: ConfigSettings,
    connectionManager: ConnectivityMonitor = ConnectivityMonitor.create(context),
    private val eventsFilename: String = "sdk/analytics_events.csv"
) {

    /**
     * Completes when the startup load ends, even if its CSV failed to parse; it errors when
     * reading that CSV throws.
     */
    val configSubject: CompletableSubject = CompletableSubject.create()
    /**
     * Emits the aggregate event names after every successful parse, whether from startup or
     * remote; a failed parse emits nothing.
     */
    val aggregationSubject: PublishSubject<Set<String>> = PublishSubject.create()

    private val remoteSource = RemoteConfigFetcher(
        context,
        connectionManager,
        context.getVersionName(),
        settings
    )

    /**
     * Replaced as a whole on an IO thread and read from any thread, so readers see either the old
     * or the new store, never a half-built one.
     */
    @Volatile
    private var config: EventInfoStore = EventInfoStore.createEmpty()

    /**
     * Reads the CSV off the main thread, then signals configSubject on the main thread; the empty
     * error handler keeps the error from being reported as unhandled.
     */
    init {
        Single
            .fromCallable { loadStoredConfig() }
            .doOnSuccess { onConfigLoaded(it) }
            .subscribeOn(Schedulers.io())
            .ignoreElement()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete { onConfigLoadFinished() }
            .doOnError { onConfigLoadError(it) }
            .subscribe({ }, { })

        subscribeToSessions(sessionTracker, connectionManager)
    }

    fun containsEvent(eventName: String): Boolean {
        return config.eventInfoMap.contains(eventName)
    }

    fun getEventInfo(eventName: String): EventInfo? {
        return config.eventInfoMap[eventName]
    }

    private fun loadStoredConfig(): String {
        // A stored CSV is tied to one app version; after an update it is cleared, so the bundled
        // asset is used until a new remote config arrives.
        if (settings.storedAppVersion != context.getVersionName()) {
            AnalyticsLogger.debug("[EventInfoConfig] app version changed, clear stored config")
            settings.storedConfig = ""
            settings.storedAppVersion = context.getVersionName()
        }

        return settings.storedConfig.takeIf { it.isNotEmpty() }?.also {
            AnalyticsLogger.debug("[EventInfoConfig] Stored config found")
        } ?: run {
            AnalyticsLogger.debug("[EventInfoConfig] Stored config not found, using default config from assets")
            context.assets.open(eventsFilename).readText()
        }
    }

    private fun onConfigLoaded(csv: String) {
        applyConfigCsv(csv, false)
    }

    private fun onConfigLoadFinished() {
        configSubject.onComplete()
    }

    private fun onConfigLoadError(e: Throwable) {
        aggregationSubject.onError(e)
        configSubject.onError(e)
    }

    private fun applyConfigCsv(csv: String, save: Boolean) {
        val csvTrimmed = csv.trim()
        // A parse failure is only logged, so the previous config stays in use and nothing is
        // saved; only remote CSVs are saved, as trimmed text.
        runCatching { parseConfig(csvTrimmed) }
            .onSuccess { newConfig ->
                if (save) {
                    settings.storedConfig = csvTrimmed
                }
                config = newConfig
                aggregationSubject.onNext(config.aggregationEvents)
            }
            .onFailure {
                AnalyticsLogger.warning("[EventInfoConfig] cannot parse csv: $it")
            }
    }

    private fun parseConfig(csv: String): EventInfoStore {
        val eventInfoMap = mutableMapOf<String, EventInfo>()
        // The header names come from EventColumn, so columns are matched by position in enum
        // order, and the file's own first line is skipped instead of being read as names.
        val format = CSVFormat.DEFAULT
            .withDelimiter(',')
            .withFirstRecordAsHeader()
            .withHeader(EventColumn::class.java)

        val csvParser = format.parse(InputStreamReader(ByteArrayInputStream(csv.toByteArray())))
        val aggregateEvents = mutableSetOf<String>()
        for (record in csvParser) {
            val eventName = record.get(EventColumn.EVENT_NAME)
            val eventInfo = EventRecordParser.parseRecord(record)

            // Rows with an empty name are logged and dropped; a repeated name keeps the last row's
            // settings, while the aggregate set holds that name once.
            if (!eventName.isNullOrEmpty() && eventInfo != null) {
                eventInfoMap[eventName] = eventInfo

                if (eventInfo.isAggregate) {
                    aggregateEvents.add(eventName)
                }

            } else {
                AnalyticsLogger.warning("[EventInfoConfig] Invalid csv record: $record")
            }
        }

        return EventInfoStoreImpl(
            eventInfoMap,
            aggregateEvents
        )
    }

    private fun subscribeToSessions(sessionTracker: SessionManager, connectionManager: ConnectivityMonitor) {
        // For every session, this waits for state 101, then for the first available network, then
        // reads the app id and fetches; flatMap lets such waits and fetches overlap.
        sessionTracker.sessionChanges
            .flatMap { it.getSessionStateStream() }
            .filter { it.isSessionStarted() }
            .flatMap { awaitConnection(connectionManager, it) }
            .map { getEasyAppId(it) }
            .flatMapCompletable { fetchRemoteConfig(it) }
            .subscribe()
    }

    /**
     * Every failure, a 304 reply included, is logged and turned into completion, so one failed
     * fetch does not end the session subscription.
     */
    private fun fetchRemoteConfig(easyAppId: String): CompletableSource {
        return remoteSource.fetchConfig(easyAppId)
            .subscribeOn(Schedulers.io())
            .doOnSuccess { onRemoteConfigReceived(it) }
            .doOnError { logRemoteError(it) }
            .ignoreElement()
            .onErrorComplete() // fake complete to continue stream flow
    }

    private fun logRemoteError(e: Throwable) {
        AnalyticsLogger.info("[EventInfoConfig] Config wasn't updated: ${e.message}")
    }

    private fun onRemoteConfigReceived(configString: String) {
        AnalyticsLogger.info("[EventInfoConfig] Config updated")
        applyConfigCsv(configString, true)
    }

    // 101 is the session state reported once a session has started
    private fun Int.isSessionStarted(): Boolean {
        return this == 101
    }

    private fun SessionView.getSessionStateStream(): ObservableSource<Int> {
        return stateChanges
    }

    /**
     * The id is read when the network becomes available, not at session start.
     */
    private fun getEasyAppId(flag: Boolean): String {
        return identificationApi.appId
    }

    private fun awaitConnection(connectionManager: ConnectivityMonitor, state: Int): ObservableSource<Boolean> {
        AnalyticsLogger.debug("[EventInfoConfig] Session started")
        // Completes after the first true value, so each started state leads to at most one fetch.
        return connectionManager
            .observeNetworkAvailability()
            .filter { it }
            .take(1L)
    }

}
