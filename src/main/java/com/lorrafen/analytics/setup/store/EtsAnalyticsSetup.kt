/*
 * Concrete singleton setup that stores events in a Room database and sends them through one cached
 * EtsClientImpl. The client status and the request manager both come from getOrCreateEventManager,
 * so they share one client. The DAO wraps the Room event DAO together with a batch counter built
 * over that same DAO.
 */
package com.lorrafen.analytics.setup.store

import android.content.Context
import androidx.room.Room
import com.lorrafen.analytics.ets.config.ets.EtsConfigDeserializer
import com.lorrafen.analytics.ets.db.EtsDatabase
import com.lorrafen.analytics.ets.db.batch.BatchCounter
import com.lorrafen.analytics.ets.db.batch.BatchCountingEventDao
import com.lorrafen.analytics.ets.db.batch.ReactiveEventDao
import com.lorrafen.analytics.ets.db.event.migration1To2
import com.lorrafen.analytics.ets.utils.DeviceInfoProvider
import com.lorrafen.analytics.client.ClientStatus
import com.lorrafen.analytics.client.EtsClient
import com.lorrafen.analytics.client.EtsClientImpl
import com.lorrafen.analytics.client.EventSender
import com.lorrafen.analytics.client.EventSenderImpl
import com.lorrafen.analytics.ets.config.ConfigManager
import com.lorrafen.analytics.ets.config.EtsConfig
import com.lorrafen.analytics.module.EtsTrackerModule
import com.lorrafen.analytics.setup.DefaultAnalyticsSetup
import com.lorrafen.net.ConnectivityMonitor
import com.google.gson.JsonDeserializer

/**
 * As a Kotlin object it has a single instance, whose cached client persists across initialize
 * calls; EtsTrackerModule serves as its logger.
 */
internal object EtsAnalyticsSetup : DefaultAnalyticsSetup(EtsTrackerModule) {

    // Shared by the client status and the request manager
    private var cachedManager: EtsClient? = null

    /**
     * Builds a new Room database on each call, using the file name easy_analytics_ets.db and
     * registering migration1To2.
     */
    private fun createDatabase(context: Context): EtsDatabase =
        Room.databaseBuilder(
            context,
            EtsDatabase::class.java,
            "easy_analytics_ets.db"
        ).addMigrations(migration1To2)
            .build()

    private fun getOrCreateEventManager(
        context: Context,
        configManager: ConfigManager,
        appId: String
    ): EtsClient {
        // The first call creates and caches the client. Later calls ignore their arguments and
        // return the cached one, so a second initialize with another appId or context still gets
        // the first client.
        return cachedManager ?: EtsClientImpl(
            context,
            appId,
            ConnectivityMonitor.create(context),
            configManager,
            logger
        ).also { cachedManager = it }
    }

    override fun createClientStatus(
        context: Context,
        configManager: ConfigManager,
        appId: String
    ): ClientStatus {
        return getOrCreateEventManager(context, configManager, appId)
    }

    override fun createRequestManager(
        context: Context,
        configManager: ConfigManager,
        deviceInfoProvider: DeviceInfoProvider,
        appId: String
    ): EventSender {
        // Wraps the shared client in a new EventSenderImpl on each call, adding the appId and the
        // device info provider.
        return getOrCreateEventManager(context, configManager, appId).let { eventManager ->
            EventSenderImpl(
                appId,
                deviceInfoProvider,
                eventManager
            )
        }
    }

    override fun createDao(context: Context): ReactiveEventDao {
        val eventDao = createDatabase(context).eventsDaoInternal()
        // The counting DAO and its BatchCounter both use the same underlying eventDao.
        return BatchCountingEventDao(eventDao, BatchCounter(eventDao))
    }

    override fun createConfigDeserializer(): JsonDeserializer<EtsConfig> =
        EtsConfigDeserializer()
}
