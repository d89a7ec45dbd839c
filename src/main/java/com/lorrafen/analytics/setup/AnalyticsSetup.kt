/*
 * Builds the analytics object graph in one initialize call, using abstract factory methods that
 * subclasses fill in for storage, config, networking, sessions and time. initialize wires the DAO,
 * the mapper and the EventSender into one EventRepository, then hands it to the recorder and to
 * three controllers. Only the recorder is kept, in registerEventController. The steps run in a
 * fixed order because later constructors take objects made earlier.
 */
package com.lorrafen.analytics.setup

import android.content.Context
import android.os.Bundle
import com.adjust.sdk.ActivityStateProvider
import com.lorrafen.analytics.ets.db.GsonEventMapper
import com.lorrafen.analytics.ets.db.batch.ReactiveEventDao
import com.lorrafen.analytics.ets.utils.AdjustSessionEnricher
import com.lorrafen.analytics.ets.utils.BundleSerializer
import com.lorrafen.analytics.ets.utils.DeviceInfoProvider
import com.lorrafen.analytics.ets.utils.SchedulerProvider
import com.lorrafen.analytics.ets.utils.SdkInfoEnricher
import com.lorrafen.analytics.client.ClientStatus
import com.lorrafen.analytics.client.EventSender
import com.lorrafen.analytics.ets.config.ConfigManager
import com.lorrafen.analytics.ets.config.DefaultConfigManager
import com.lorrafen.analytics.ets.config.EtsConfig
import com.lorrafen.analytics.events.EventRepository
import com.lorrafen.analytics.migration.MigrationAware
import com.lorrafen.analytics.ets.storage.BatchSendController
import com.lorrafen.analytics.ets.storage.CleanUpOutdatedEventsController
import com.lorrafen.analytics.ets.storage.EventRecorder
import com.lorrafen.analytics.ets.storage.ImmediateSendController
import com.lorrafen.analytics.ets.storage.RegisterEventController
import com.lorrafen.clock.TimeProvider
import com.lorrafen.config.ConfigSource
import com.lorrafen.identification.Identifiers
import com.lorrafen.lifecycle.session.SessionManager
import com.lorrafen.logging.TaggedLogger
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer

internal abstract class AnalyticsSetup(
    protected val logger: TaggedLogger
) {

    /**
     * Set only by initialize; reading it before initialize has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var registerEventController: RegisterEventController

    /**
     * Runs at construction, so this message is logged before initialize is ever called.
     */
    init {
        logger.i("initialization started")
    }

    fun initialize(context: Context, appId: String): AnalyticsSetup {
        val privacyFilter: MigrationAware = createPrivacyFilter(context)

        val dao: ReactiveEventDao = createDao(context)
        // The Bundle type adapter lets Gson serialize Bundle values, which EtsEvent carries in
        // params.
        val eventMapper = GsonEventMapper(
            GsonBuilder()
                .registerTypeAdapter(Bundle::class.java, BundleSerializer())
                .create()
        )
        val configSource: ConfigSource = createSettings()
        val etsConfigDeserializer: JsonDeserializer<EtsConfig> =
            createConfigDeserializer()
        // Combines the raw config source with the subclass deserializer. This single ConfigManager
        // instance is shared by the client status, the sender and every controller below.
        val configManager: ConfigManager =
            DefaultConfigManager(configSource, etsConfigDeserializer, logger)

        val deviceInfoProvider: DeviceInfoProvider = createDeviceInfoProvider(context)
        // createClientStatus receives the config manager built above.
        val clientStatus: ClientStatus = createClientStatus(context, configManager, appId)
        // Receives the same configManager and appId as createClientStatus, so a subclass may back
        // both with one object.
        val eventSender: EventSender = createRequestManager(
            context,
            configManager,
            deviceInfoProvider,
            appId
        )

        // One repository serves as storage, deleter, immediate sender and batch sender for every
        // controller below.
        val eventRepository = EventRepository(
            dao,
            eventMapper,
            eventSender,
            logger
        )

        // Holds the TimeProvider from createTimeProvider. Only CleanUpOutdatedEventsController
        // receives it.
        val timeProvider: TimeProvider = createTimeProvider()
        val sessionManager: SessionManager = createSessionTracker()
        val identifiers: Identifiers = createIdentifiers()

        // Enrichers are handed to EventRecorder in this list order. The activity state provider is
        // created here and not reused elsewhere.
        val eventEnrichers = listOf(
            SdkInfoEnricher(
                clientStatus,
                deviceInfoProvider
            ),
            AdjustSessionEnricher(
                createActivityStateProvider()
            )
        )

        registerEventController = EventRecorder(
            configManager,
            eventRepository,
            eventEnrichers,
            logger
        )

        // Needs registerEventController assigned above, so it must stay after that line;
        // initialize keeps no reference to this controller.
        ImmediateSendController(
            configManager,
            registerEventController,
            eventRepository,
            logger
        )

        // Like the other controllers, it is not stored by initialize. It is the only receiver of
        // createSchedulers and identifiers, and it shares sessionManager with the cleanup
        // controller.
        BatchSendController(
            configManager,
            eventRepository,
            sessionManager,
            clientStatus,
            identifiers,
            logger,
            createSchedulers()
        )

        CleanUpOutdatedEventsController(
            configManager,
            sessionManager,
            eventRepository,
            timeProvider,
            logger
        )

        logger.i("initialization finished")

        // Returns this so a caller can chain initialize onto construction.
        return this
    }

    /**
     * Each factory hook below is called exactly once per initialize call, in the order initialize
     * uses them.
     */
    protected abstract fun createPrivacyFilter(context: Context): MigrationAware

    protected abstract fun createConfigDeserializer(): JsonDeserializer<EtsConfig>

    protected abstract fun createDao(context: Context): ReactiveEventDao

    protected abstract fun createSettings(): ConfigSource

    protected abstract fun createClientStatus(
        context: Context,
        configManager: ConfigManager,
        appId: String
    ): ClientStatus

    protected abstract fun createRequestManager(
        context: Context,
        configManager: ConfigManager,
        deviceInfoProvider: DeviceInfoProvider,
        appId: String
    ): EventSender

    protected abstract fun createDeviceInfoProvider(context: Context): DeviceInfoProvider

    protected abstract fun createTimeProvider(): TimeProvider

    protected abstract fun createIdentifiers(): Identifiers

    protected abstract fun createSessionTracker(): SessionManager

    protected abstract fun createSchedulers(): SchedulerProvider

    protected abstract fun createActivityStateProvider(): ActivityStateProvider
}
