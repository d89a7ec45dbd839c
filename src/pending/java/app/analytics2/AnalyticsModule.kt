/*
 * Collects analytics events from consume() into eventQueue. Once the router has initialized,
 * processEvents drops events the router cannot describe, converts the rest to CustomEvent, and
 * splits them into customEvents or standardEvents. Each adapter subscribes to both streams and
 * gets only the events meant for its serviceName. The standard stream is joined only after the
 * consent flow completes. Remote config updates are pushed into the server event sender and the
 * property manager.
 */
package app.analytics2

import android.content.Context
import com.lorrafen.analytics.config.AnalyticsConfigDeserializer
import app.analytics.events.Event
import app.analytics.events.CustomEvent
import app.analytics.events.EventInfo
import app.consent.ConsentApi
import app.consent.ConsentManager
import app.push.PushTokenManager
import app.push.PushTokenProvider
import advertising.AdIdManager
import advertising.AdIdProvider
import network.NetworkManager
import analytics.properties.AnalyticsPropertyManager
import analytics.events.EventsAnalyticsModule
import analytics.facebook.FacebookEventTracker
import analytics.firebase.FirebaseAnalyticsAdapter
import analytics.module.ModuleLogger
import ads.adjust.AdjustAnalytics
import analytics.store.EventInfoPrefs
import analytics.EventInfoConfigManager
import analytics.config.AnalyticsConfig
import app.serverevents.ServerEventsManager
import app.mediator.ActivityTracker
import app.session.SessionTracker
import config.ConfigRepository
import core.SingletonHolder
import lifecycle.BatteryAnalyticsHub
import nm.subscribeBy

class AnalyticsModule private constructor(context: Context) : EventConsumer {

    private val moduleName = "modules-analytics"

    /**
     * The constructor is private, so callers outside this class obtain the module through
     * getInstance, which hands the context to the SingletonHolder base built with that
     * constructor.
     */
    companion object : SingletonHolder<AnalyticsModule, Context>(::AnalyticsModule) {
        fun getInstance(arg: Context): AnalyticsModule = super.instance(arg)
    }

    /**
     * eventQueue receives raw events from consume. customEvents receives converted events whose
     * hasService() is true, and standardEvents receives the rest.
     */
    private val eventQueue = pm.i_2.create<Event>(50)
    private val customEvents = pm.e_2.createWithSize<CustomEvent>(50)
    private val standardEvents = pm.e_2.createWithSize<CustomEvent>(50)

    private val preferences = EventInfoPrefs(context)
    private val analyticsManager: AnalyticsManager
    private val consentManager: ConsentApi
    private val adIdProvider: AdIdProvider
    private val pushTokenProvider: PushTokenProvider
    private val sessionTracker: SessionTracker
    private val activityTracker: ActivityTracker
    private val serviceRouter: EventInfoConfigManager
    private val adapters: Set<AnalyticsService>
    private val eventSender: ServerEventsManager
    private val propertyManager: AnalyticsPropertyManager

    init {
        // The shared providers are fetched first because the router, adapters, sender and property
        // manager below all take them as constructor arguments.
        analyticsManager = AnalyticsManager.getInstance()
        consentManager = ConsentManager.get()
        adIdProvider = AdIdManager.get()
        pushTokenProvider = PushTokenManager.get()
        sessionTracker = BatteryAnalyticsHub.get().sessionTracker()
        activityTracker = BatteryAnalyticsHub.get().activityTracker()

        serviceRouter = EventInfoConfigManager(context, sessionTracker, adIdProvider, preferences)

        adapters = setOf(
            AdjustAnalytics(context, pushTokenProvider, activityTracker),
            EventsAnalyticsModule(context),
            FirebaseAnalyticsAdapter(context),
            FacebookEventTracker(context)
        )
        val networkManager = NetworkManager.instance(context)
        eventSender = ServerEventsManager(
            context,
            networkManager,
            consentManager, sessionTracker, adIdProvider, analyticsManager
        )
        propertyManager = AnalyticsPropertyManager(context, analyticsManager, adIdProvider)

        // Each config emission updates the sender and the property manager. Errors are only
        // logged.
        ConfigRepository.get().getConfig(AnalyticsConfig::class.java, AnalyticsConfigDeserializer())
            .subscribeBy(
                onError = {
                    ModuleLogger.failure("Error on config update", it)
                },
                onNext = {
                    eventSender.updateConfig(it.serverEventsConfig)
                    propertyManager.applyConfig(it.propertiesConfig)
                    ModuleLogger.info("Analytics config updated")
                }
            )

        // processEvents starts only after initialization completes. On failure the error is passed
        // to eventQueue and no processing pipeline is subscribed.
        serviceRouter.initialize().subscribeBy(
            onError = { err ->
                ModuleLogger.error("Unable to initialize modules-analytics", err)
                eventQueue.onError(err)
            },
            onComplete = {
                processEvents()
            }
        )

        // The two subscriptions per adapter are made regardless of whether router initialization
        // succeeds.
        for (adapter in adapters) {
            subscribeAdapter(adapter)
        }
    }

    private fun processEvents() {
        val ds = eventQueue
            .observeOn(om.a_2.a())
            .filter { isEventAllowed(it) }
            .map { event ->
                toCustomEvent(event)
            }
        // There is no onError handler here, so errors forwarded into eventQueue reach this
        // subscriber without being logged.
        ds.subscribeBy(
            onNext = {
                ModuleLogger.info("Processed event: $it")
                if (it.hasService()) customEvents.onNext(it) else standardEvents.onNext(it)
            })
    }

    private fun isEventAllowed(event: Event): Boolean {
        // An event passes if the router knows its name or if the event carries its own info as an
        // EventInfo.
        val isAllowed = serviceRouter.hasEvent(event.name) || event is EventInfo
        if (!isAllowed) {
            ModuleLogger.warning("Unable to send event without service info: $event")
        }
        return isAllowed
    }

    private fun toCustomEvent(event: Event): CustomEvent {
        // Router info takes precedence, and an existing CustomEvent passes through unchanged. The
        // final cast depends on isEventAllowed, which without a router entry let the event through
        // only as an EventInfo.
        val eventInfo = serviceRouter.getEventInfo(event.name)
        return when {
            eventInfo != null -> CustomEvent(event, eventInfo)
            event is CustomEvent -> event
            else -> CustomEvent(event, event as EventInfo)
        }
    }

    private fun subscribeAdapter(adapter: AnalyticsService) {
        // takeWhile completes the subscription at the first matching event that arrives while the
        // adapter is disabled, so re-enabling the adapter later does not resume delivery.
        val subscription = customEvents
            .observeOn(om.a_2.a())
            .filter { it.isFor(adapter.serviceName) }
            .takeWhile { adapter.isEnabled }

        subscription.subscribeBy(
            onError = { ModuleLogger.error(it.message.orEmpty(), it) },
            onNext = { adapter.sendEvent(it) })

        // Events without hasService() are held back until the consent flow completes
        val consentSubscription = consentManager
            .observeConsentFlowComplete()
            .andThen(standardEvents)
            .observeOn(om.a_2.a())
            .filter { it.isFor(adapter.serviceName) }
            .takeWhile { adapter.isEnabled }

        // andThen subscribes to standardEvents only after the consent completable finishes, so
        // consent-gated events reach the adapter only from that point.
        consentSubscription.subscribeBy(
            onError = { ModuleLogger.error(it.message.orEmpty(), it) },
            onNext = { adapter.sendEvent(it) })
    }

    override fun consume(event: Event) {
        // The lock serializes onNext calls from different threads, as the reactive stream contract
        // requires.
        synchronized(eventQueue) {
            eventQueue.onNext(event)
        }
    }

}
