/*
 * Keeps the current A/B test assignments in memory and in AbTestCache, and sends each group's
 * pending analytics events once a session is ready. The constructor seeds the map from the cache,
 * loads config, then subscribes to remote AbTestConfig updates and to sessions. A received config
 * replaces all groups and pending events, and a ready session sets the ready flag; both paths meet
 * in dispatchPendingEvents, which sends only when the flag is set and events exist. applyGroup
 * adds a group only for an unknown test and signals observeChanges. Synchronized methods guard the
 * shared map, event list and flag.
 */
package abtest

import android.content.Context
import fenteto.AbAutoDistributor
import app.analytics2.AnalyticsManager
import calendar.CalendarProvider
import com.lorrafen.abtest.config.AbTestConfigDeserializerV1
import com.lorrafen.extensions.isNotNullOrEmpty
import common.BatteryEventSource
import common.SingletonHolder
import config.ConfigRepository
import hub.BatteryAnalyticsHub
import loader.ConfigLoader
import logger.AbTestLogger
import model.AbTestConfig
import model.PendingEvent
import network.NetworkManager
import network.ParamsProvider
import nl.r_2
import params.AbTestEventSource
import abtest.cache.AbTestCache
import session.Session

class AbTestManager private constructor(context: Context) :
    AbTestApi {

    companion object AbTestManagerFactory :
        SingletonHolder<AbTestApi, Context>(::AbTestManager) {
        fun getInstance(): AbTestApi = super.get()
        fun create(arg: Context): AbTestApi = super.getOrCreate(arg)
    }

    private var ready = false
    private val storage = NetworkManager.instance.getOrCreate(context)
    private val cache = AbTestCache(context)
    private val configLoader = ConfigLoader(cache)
    private val groupsByTest: MutableMap<String, String> = LinkedHashMap()
    private val pendingEvents = ArrayList<PendingEvent>()
    /**
     * Declared after cache because observeAllAbTests reads cache during field initialization.
     */
    private val eventSource = AbTestEventSource(observeAllAbTests())

    private val configSubject: pm.h_2<Unit> = pm.d_2.T0<Unit>()
    /**
     * Read-only view returned by observeChanges; in this class only applyGroup emits on it.
     */
    private val configUpdates: r_2<Unit> = configSubject

    init {
        val eventSource = BatteryEventSource()
        val sessionTracker = BatteryAnalyticsHub.sessionTracker()
        val timeProvider = CalendarProvider(context)
        AbAutoDistributor(sessionTracker, this, timeProvider, eventSource, storage)
        // Cached groups are in place before any remote config arrives, so getAbTestGroup can
        // answer right away.
        if (cache.hasCurrentAbGroups()) {
            groupsByTest.putAll(cache.currentAbGroups)
        }
        configLoader.load()
        ConfigRepository.factory.create()
            .getConfig(AbTestConfig::class.java, AbTestConfigDeserializerV1())
            .G { config -> hasTests(config) }
            .C { config -> onConfigReceived(config) }
            .v0()
        BatteryAnalyticsHub.observeSessions()
            .G { isSessionReady(it) }
            .C { onSessionReady(it) }
            .v0()
        AbTestLogger.debug("AbTest module is initialized")
    }

    private fun hasTests(config: AbTestConfig) = config.groups.isNotEmpty()

    private fun onConfigReceived(config: AbTestConfig) {
        applyConfig(config)
    }

    /**
     * Only sessions whose state equals 101 lead to setReady.
     */
    private fun isSessionReady(session: Session) =
        session.state == 101

    private fun onSessionReady(session: Session) {
        setReady()
    }

    private fun hasGroup(
        testName: String,
        groups: Map<String, String>
    ) = groups[testName].isNotNullOrEmpty()

    private fun getGroupName(
        testName: String,
        groups: Map<String, String>
    ) = groups[testName]

    @Synchronized
    private fun dispatchPendingEvents() {
        if (!ready || pendingEvents.isEmpty()) return

        val pendingEvents =
            pendingEvents.map { it.event }
        pendingEvents.forEach { event ->
            event.send(AnalyticsManager.getInstance())
        }
        // ready goes back to false, so the next send needs another setReady; pendingEvents is left
        // as it is.
        ready = false
    }

    @Synchronized
    private fun applyConfig(config: AbTestConfig) {
        // Groups added through applyGroup are dropped too, because the config replaces the whole
        // state.
        groupsByTest.clear()
        pendingEvents.clear()

        AbTestLogger.debug("AbTest config loaded: $config")

        config.groups.forEach { (testName, group) ->
            groupsByTest[testName] = group.name
            pendingEvents.addAll(group.events)
        }
        cache.currentAbGroups = groupsByTest

        // Sends at once only if a ready session was already seen.
        dispatchPendingEvents()
    }

    @Synchronized
    private fun setReady() {
        ready = true
        dispatchPendingEvents()
    }

    override fun getAllAbTests(): r_2<Map<String, String>> =
        cache.observeAllAbGroups()

    override fun getAbTest(testName: String): r_2<String> {
        // Emits the group only when the test maps to a non-empty group name.
        return getAllAbTests()
            .G { groups -> hasGroup(testName, groups) }
            .b0 { groups -> getGroupName(testName, groups) }
            .w()
    }

    override fun observeChanges(): r_2<Unit> = configUpdates

    @Synchronized
    override fun applyGroup(testName: String, groupName: String) {
        AbTestLogger.debug("Applying ab group testName = $testName, groupName = $groupName")
        // Example: with {a=x}, applyGroup(a, y) does nothing, while applyGroup(b, y) stores b=y,
        // writes the cache and emits on configSubject.
        if (!groupsByTest.containsKey(testName)) {
            groupsByTest[testName] = groupName
            cache.currentAbGroups = groupsByTest
            configSubject.onNext(Unit)
        }
    }

    override fun observeAllAbTests(): r_2<Map<String, String>> =
        cache.observeCurrentAbGroups()

    override fun getEventSource(): ParamsProvider = eventSource

    /**
     * Reads the in-memory map, not the cache streams used by the observe methods.
     */
    @Synchronized
    override fun getAbTestGroup(testName: String): String? = groupsByTest[testName]
}
