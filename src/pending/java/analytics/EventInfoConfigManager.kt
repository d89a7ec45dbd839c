/*
 * Keeps the current map of event settings and replaces it from two sources. At start-up it uses
 * the CSV stored in settings, or the bundled asset file when none is stored. Later it uses a CSV
 * downloaded once a session reaches the started state and the network is available. Both paths end
 * in applyConfig, which parses the text and swaps the whole config reference, so each lookup sees
 * one complete map. Only downloaded text is written back to settings.
 */
package analytics

import advertising.AdIdSource
import android.content.Context
import analytics.module.AnalyticsModule
import app.analytics.events.EventInfo
import com.lorrafen.extensions.getVersionName
import com.lorrafen.extensions.readText
import network.NetworkManager
import nl.y_2
import pm.b_2
import session.SessionTracker
import java.io.ByteArrayInputStream
import java.io.InputStreamReader

internal class EventInfoConfigManager(
    private val context: Context,
    sessionTracker: SessionTracker,
    private val identificationApi: AdIdSource,
    private val settings: ConfigSettings,
    connectionManager: NetworkManager = NetworkManager.instance(context),
    private val eventsFilename: String = "sdk/analytics_events.csv"
) {

    private val subject = b_2.J()
    /**
     * Written by applyConfig and read by lookups that may run on other threads; volatile makes a
     * newly published map visible to them.
     */
    @Volatile
    private var config: EventInfoSource = EventInfoSource.Factory.createEmpty()
    private val configDownloader = ConfigDownloader(
        context,
        connectionManager,
        context.getVersionName(),
        settings
    )

    init {
        y_2.v {
            // A null stored version on first run also counts as a change. Clearing here keeps a
            // CSV downloaded for an earlier app version from being used after an update.
            if (settings.storedAppVersion != context.getVersionName()) {
                AnalyticsModule.info("[EventInfoConfig] app version changed, clear stored config")
                settings.setStoredConfig("")
                settings.setStoredAppVersion(context.getVersionName())
            }
            val storedConfig = settings.storedConfig
            if (storedConfig.isNotEmpty()) {
                AnalyticsModule.info("[EventInfoConfig] Stored config found")
                storedConfig
            } else {
                // Load from file
                AnalyticsModule.info("[EventInfoConfig] Stored config not found, using default config from assets")
                context.assets.open(eventsFilename).readText()
            }
        }.n { applyConfig(it, false) }
            .K(om.a_2.c())
            .w()
            .u(pl.a_2.a())
            .m { subject.onComplete() }
            .n { subject.onError(it) }
            .x()

        sessionTracker.createSessionStream()
            .J { session ->
                session.stateStream()
            }
            // 101 is the session state that counts as started
            .G { state -> state == 101 }
            .J {
                AnalyticsModule.info("[EventInfoConfig] Session started")
                connectionManager.createNetworkAvailabilityStream()
                    .G { isAvailable -> isAvailable }
                    .E0(1L)
            }
            .b0 {
                identificationApi.easyAppId
            }
            .N { easyAppId ->
                AnalyticsModule.info("[EventInfoConfig] All conditions met: starting config request")
                // A failed download, including a 304 reported as "not changed", never reaches
                // applyConfig, so the current map stays in place.
                configDownloader.download(easyAppId)
                    .K(om.a_2.c())
                    .n { configString ->
                        AnalyticsModule.debug("[EventInfoConfig] Config updated")
                        // Downloaded text is stored as well as applied, so it is reused at the
                        // next start for the same app version.
                        applyConfig(configString, true)
                    }
                    .l {
                        AnalyticsModule.debug("[EventInfoConfig] Config wasn't updated: ${it.message}")
                    }
                    .w()
                    .v()
            }
            .x()
    }

    fun hasEvent(eventName: String): Boolean {
        return config.eventInfoMap.containsKey(eventName)
    }

    fun getEventInfo(eventName: String): EventInfo? {
        return config.eventInfoMap[eventName]
    }

    fun getSubject(): b_2 {
        return subject
    }

    /**
     * A parse failure is only logged, and neither the stored CSV nor the current config changes.
     * The trimmed text is what gets stored.
     */
    private fun applyConfig(csv: String, storeToPrefs: Boolean) {
        val trimmedCsv = csv.trim()
        runCatching {
            parseConfig(trimmedCsv)
        }.onSuccess {
            if (storeToPrefs) {
                settings.setStoredConfig(trimmedCsv)
            }
            config = it
        }.onFailure {
            AnalyticsModule.warning("[EventInfoConfig] cannot parse csv: $it")
        }
    }

    private fun parseConfig(csv: String): EventInfoSource {
        val eventMap = mutableMapOf<String, EventInfo>()
        val format = gq.a_2.v.Y(',').Z().a0(EventParam::class.java)
        val records = format.V(InputStreamReader(ByteArrayInputStream(csv.toByteArray())))
        records.forEach { record ->
            val eventName = record.a(EventParam.EVENT_NAME)
            val eventInfo = EventInfoParser.parseRecord(record)
            // A record without an event name is skipped instead of failing the whole parse. A name
            // that repeats in a later row replaces the earlier entry.
            if (eventName == null || eventName.isEmpty() || eventInfo == null) {
                AnalyticsModule.warning("[EventInfoConfig] Invalid csv record: $record")
            } else {
                eventMap[eventName] = eventInfo
            }
        }
        return EventInfoConfigImpl(eventMap)
    }
}
