/*
 * Supplies the ETS analytics pieces to DefaultAnalyticsInitializer: the config deserializer,
 * Room-backed event storage with batch counting, and the server client. createEventSender and
 * createEventTracker share one EtsServerClient through getOrCreateRepository. Whichever of them
 * runs first creates that client, and both then get the same instance.
 */
package ets

import android.content.Context
import androidx.room.Room
import com.lorrafen.analytics.ets.config.ets.EtsConfigDeserializer
import com.lorrafen.analytics.ets.db.EtsDatabase
import com.lorrafen.analytics.ets.db.entity.eventMigrations
import com.google.gson.JsonDeserializer
import device.DeviceInfo
import app.analytics.ets.EtsClient
import app.analytics.ets.EtsEventSender
import app.analytics.ets.EtsHttpEventSender
import app.analytics.ets.EtsServerClient
import app.analytics.ets.EtsServerStatus
import config.ets.EtsConfig
import config.ets.EtsConfigProvider
import app.analytics.ets2.EtsTrackerModule
import analytics.batch2.CountingEventDao
import analytics.batch2.DefaultBatchCountController
import analytics.batch2.EventRepository
import analytics.core.DefaultAnalyticsInitializer
import network.NetworkManager

object EtsModule : DefaultAnalyticsInitializer(EtsTrackerModule) {

    /**
     * Set on first creation and never cleared in this object, so it lasts as long as the
     * singleton.
     */
    private var cachedRepository: EtsClient? = null

    override fun createConfigAdapter(): JsonDeserializer<EtsConfig> {
        return EtsConfigDeserializer()
    }

    override fun createEventSender(context: Context, configManager: EtsConfigProvider, appId: String): EtsServerStatus {
        return getOrCreateRepository(context, configManager, appId)
    }

    /**
     * Each call builds a new database instance and wraps its DAO; the repository and the batch
     * count controller share that same DAO.
     */
    override fun createStorage(context: Context): CountingEventDao {
        val db = createDatabase(context)
        val eventDao = db.eventsDaoInternal()
        return EventRepository(eventDao, DefaultBatchCountController(eventDao))
    }

    override fun createEventTracker(
            context: Context,
            configManager: EtsConfigProvider,
            deviceInfoProvider: DeviceInfo,
            appId: String
    ): EtsEventSender {
        val repository = getOrCreateRepository(context, configManager, appId)
        return EtsHttpEventSender(appId, deviceInfoProvider, repository)
    }

    private fun createDatabase(context: Context): EtsDatabase {
        // The eventMigrations are applied when Room opens a database with an older schema version.
        return Room.databaseBuilder(context, EtsDatabase::class.java, "easy_analytics_ets.db")
                .addMigrations(*eventMigrations)
                .build()
    }

    /**
     * The arguments are used only on the first call; later calls return the cached client even if
     * the context, config provider or appId differ.
     */
    private fun getOrCreateRepository(context: Context, configManager: EtsConfigProvider, appId: String): EtsClient {
        return cachedRepository ?: run {
            val networkManager = NetworkManager.instance.getOrCreate(context)
            val serverClient = EtsServerClient(context, appId, networkManager, configManager, logger)

            // Cached before returning, so the second caller gets this same instance.
            cachedRepository = serverClient
            return serverClient
        }
    }
}
