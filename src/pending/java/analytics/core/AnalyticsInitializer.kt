/*
 * Builds and wires the analytics event pipeline. initialize calls the abstract factory methods in
 * a fixed order and feeds their results into the config repository, event store, registrar and the
 * background senders and cleaner. A single EtsConfigRepository and a single EventStore are shared
 * by every component built here. Subclasses supply only the factories. The method returns the
 * initializer so calls can be chained.
 */
package analytics.core

import analytics.batch.EventBatchSender
import analytics.batch.EventRegistrar
import analytics.batch.EventRegistrarImpl
import analytics.batch.ImmediateEventSender
import analytics.batch.OutdatedEventsCleaner
import analytics.batch2.CountingEventDao
import analytics.migration.Settings
import android.content.Context
import android.os.Bundle
import app.analytics.ets.EtsEventSender
import app.analytics.ets.EventTracker
import com.adjust.sdk.ActivityStateProvider
import com.lorrafen.analytics.ets.db.GsonEventEntityMapper
import com.lorrafen.analytics.ets.utils.BundleSerializer
import com.google.gson.GsonBuilder
import com.google.gson.g
import config.ets.EtsConfig
import config.ets.EtsConfigProvider
import config.ets.EtsConfigRepository
import ets.queue.EventStore
import http.HttpClient
import lifecycle.LifecycleEventSource
import logging.Logger2
import params.ActivityParamsAppender
import params.DeviceInfoProvider
import params.EtsParamsAppender
import params.EventFilter
import params.EventParamsAppender
import time.Clock
import tracking.SessionTracker

abstract class AnalyticsInitializer(
    protected val logger: Logger2
) {

    /**
     * Assigned only inside initialize; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var registerEventController: EventRegistrar

    init {
        logger.info("initialization started")
    }

    fun initialize(context: Context, appId: String): AnalyticsInitializer {
        createSettings(context)

        val eventDao = createStorage(context)
        // Registers the Bundle serializer so that event params stored as a Bundle can be turned
        // into stored entities by the mapper.
        val gson = GsonBuilder()
            .registerTypeAdapter(Bundle::class.java, BundleSerializer())
            .create()
        val etsEventEntityMapper = GsonEventEntityMapper(gson)

        val httpClient = createHttpClient()
        val configAdapter = createConfigAdapter()
        // Every component below receives this same repository, so all of them read one config
        // source.
        val etsConfigManager = EtsConfigRepository(httpClient, configAdapter, logger)

        val deviceInfoProvider = createDeviceInfo(context)

        // etsServer is the EtsEventSender; it is given to the params appender and, as eventSender,
        // to the batch sender.
        val etsServer = createEventSender(context, etsConfigManager, appId)
        // The EventTracker from createEventTracker becomes the third argument of EventStore.
        val etsEventSender = createEventTracker(context, etsConfigManager, deviceInfoProvider, appId)
        val etsEventStore = EventStore(eventDao, etsEventEntityMapper, etsEventSender, logger)

        val clock = createClock()
        val sessionTracker = createSessionTracker()
        val lifecycleSource = createLifecycleSource()

        // The list is handed to the registrar in this order: ETS params first, then activity-state
        // params.
        val paramsAppenders = listOf<EventParamsAppender>(
            EtsParamsAppender(etsServer, deviceInfoProvider),
            ActivityParamsAppender(createActivityStateProvider())
        )
        registerEventController = EventRegistrarImpl(
            etsConfigManager,
            etsEventStore,
            paramsAppenders,
            logger
        )

        // Not stored by this method; initialize relies only on constructing it with the shared
        // repository, registrar and store.
        ImmediateEventSender(
            configManager = etsConfigManager,
            registerEventController = registerEventController,
            immediateSendEventRepository = etsEventStore,
            logger = logger
        )

        val eventFilter = createEventFilter()
        EventBatchSender(
            configRepository = etsConfigManager,
            eventTracker = etsEventStore,
            sessionTracker = sessionTracker,
            eventSender = etsServer,
            lifecycleEventSource = lifecycleSource,
            logger = logger,
            eventFilter = eventFilter
        )

        // clock is passed here as calendarProvider, together with the session tracker and the
        // shared store.
        OutdatedEventsCleaner(
            configManager = etsConfigManager,
            sessionTracker = sessionTracker,
            cleanUpOutdatedEventRepository = etsEventStore,
            calendarProvider = clock,
            logger = logger
        )

        logger.info("initialization finished")

        return this
    }

    // region Create
    protected abstract fun createSettings(context: Context): Settings

    // region Storage
    protected abstract fun createStorage(context: Context): CountingEventDao
    // endregion

    // region Network
    protected abstract fun createHttpClient(): HttpClient

    /**
     * The result is passed to EtsConfigRepository along with the HTTP client and logger.
     */
    protected abstract fun createConfigAdapter(): g<EtsConfig>

    protected abstract fun createEventSender(
        context: Context,
        configManager: EtsConfigProvider,
        appId: String
    ): EtsEventSender

    protected abstract fun createClock(): Clock
    // endregion

    // region Utils
    protected abstract fun createDeviceInfo(context: Context): DeviceInfoProvider
    // endregion

    // region Event tracker
    protected abstract fun createEventTracker(
        context: Context,
        configManager: EtsConfigProvider,
        deviceInfoProvider: DeviceInfoProvider,
        appId: String
    ): EventTracker
    // endregion

    // region Event params
    protected abstract fun createActivityStateProvider(): ActivityStateProvider
    // endregion

    // region Event sender
    protected abstract fun createLifecycleSource(): LifecycleEventSource

    protected abstract fun createEventFilter(): EventFilter
    // endregion

    protected abstract fun createSessionTracker(): SessionTracker

    // endregion
}
