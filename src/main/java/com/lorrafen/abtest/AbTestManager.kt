package com.lorrafen.abtest

import android.content.Context
import com.lorrafen.abtest.autodistributor.config.AssetAbAutoConfigProvider
import com.lorrafen.abtest.config.AbTestConfig
import com.lorrafen.abtest.config.AbTestConfigDeserializerV1
import com.lorrafen.abtest.config.ServerEvent
import com.lorrafen.abtest.distributor.AutoDistributor
import com.lorrafen.abtest.module.AbTestLogger
import com.lorrafen.abtest.state.AbGroupRequester
import com.lorrafen.abtest.state.AbGroupsStorage
import com.lorrafen.abtest.storage.AbGroupStorage
import com.lorrafen.abtest.sync.AbGroupTracker
import com.lorrafen.activity.ActivityTracker
import com.lorrafen.analytics.EventRegistry
import com.lorrafen.clock.RequiredLazy
import com.lorrafen.clock.SystemTimeProvider
import com.lorrafen.config.ConfigManager
import com.lorrafen.extensions.isNotNullOrEmpty
import com.lorrafen.lifecycle.session.STATE_RESUMED
import com.lorrafen.net.ConnectivityMonitor
import com.lorrafen.net.ParamsProvider
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.Observable
import io.reactivex.Single
import java.util.concurrent.TimeUnit

/**
 *  Module responsible for A/B tests(groups) processing.
 *
 *  Each test of a loaded config:
 *    1) if the test has no applied group:
 *        1.1) the group of the config becomes the current group;
 *        1.2) the events of the test are kept to be sent;
 *    2) if the test has an applied group, it stays the current group:
 *        2.1) if it is the group of the config, the events of the test are kept to be sent;
 *        2.2) otherwise the applied group is stored as changed and handed to the group requester.
 */
class AbTestManager private constructor(context: Context) : AbTestApi {

    private val connectionManager: ConnectivityMonitor = ConnectivityMonitor.factory.get(context)
    private val storage: AbGroupStorage = AbGroupStorage(context)
    private val configUpdater: AbGroupTracker = AbGroupTracker(storage)

    // Persisted groups are groups which were restored from storage or applied
    private val persistedGroups = mutableMapOf<String, String>()

    // Changed groups are persisted groups which differ from the loaded config
    private val changedGroups = mutableMapOf<String, String>()

    // Current groups are the groups returned to the app
    private val currentGroups = mutableMapOf<String, String>()

    private val testListeners = arrayListOf<ServerEvent>()
    private var sessionReady = false

    /**
     * Provides the stored groups to the group requester.
     */
    val groupsStream: ParamsProvider = AbGroupsStorage(loadStoredGroups())

    init {
        val timeProvider = SystemTimeProvider()
        val sessionManager = ActivityTracker.holder.sessionTracker
        val configProvider = AssetAbAutoConfigProvider(context)
        AutoDistributor(
            sessionManager,
            this,
            configProvider,
            timeProvider,
            connectionManager
        )

        // Restores persisted groups
        persistedGroups.putAll(storage.appliedGroups)

        // Handle current groups
        if (!storage.hasCurrentGroups()) {
            // On a run without stored current groups, they are seeded from the applied groups and
            // saved, so later launches read them back from storage.
            currentGroups.putAll(persistedGroups)
            storage.saveCurrentGroups(currentGroups)
        } else {
            currentGroups.putAll(storage.currentGroups)
        }

        // Restores divergent groups
        changedGroups.putAll(storage.divergentGroups)

        configUpdater.subscribe()
    }

    private val groupApplier: AbGroupRequester = AbGroupRequester(context, connectionManager)

    /**
     * After the apply request succeeds, applied and divergent groups are dropped so the next
     * config's groups become current, and the response becomes the default config.
     */
    private val applyCallback: (String) -> Unit = { response ->
        resetStoredGroups()
        ConfigManager.getInstance().setDefaultConfig(response)
        AbTestLogger.instance.info("ab_apply request success")
    }

    /**
     * Kotlin runs initializers in declaration order, so this block runs after groupApplier and
     * applyCallback are set. Subscribing here keeps the callbacks from seeing them unset.
     */
    init {
        // Processes every loaded config which contains tests
        ConfigManager.getInstance()
            .observeConfig(AbTestConfig::class.java, AbTestConfigDeserializerV1())
            .filter { config -> config.abTests.isNotEmpty() }
            .doOnNext { testConfig ->
                onConfigLoaded(testConfig)
            }
            .subscribe()

        ActivityTracker.holder.sessionStates
            .filter { session -> session.state == STATE_RESUMED }
            .doOnNext {
                onSessionStarted()
            }
            .subscribe()

        AbTestLogger.instance.info("AbTest module is initialized")
    }

    //region Callbacks
    /**
     * Handle new config loaded by checking each test and collect those that are not yet active as
     * well as those for which the group has changed.
     */
    @Synchronized
    private fun onConfigLoaded(config: AbTestConfig) {
        // Current groups and events are rebuilt from the new config
        currentGroups.clear()
        // Events of an earlier config are dropped so only the latest config's events can be sent.
        testListeners.clear()

        // Logic is processed as indicated in class documentation
        AbTestLogger.instance.info("AbTest config loaded: $config")
        for ((key, value) in config.abTests) {
            // An applied group always wins over the config's group for the same test.
            if (!persistedGroups.containsKey(key)) {
                // Case 1.: new test
                currentGroups[key] = value.group
                testListeners.addAll(value.events)
            } else {
                // Case 2.: existing test
                val currentGroup = persistedGroups[key]!!
                currentGroups[key] = currentGroup
                if (currentGroup == value.group) {
                    testListeners.addAll(value.events)
                } else {
                    // changedGroups is not cleared per config; entries stay until
                    // resetStoredGroups runs after a successful apply request.
                    changedGroups[key] = currentGroup
                }
            }
        }

        // Case 2.2: hand changed groups to the group requester
        if (changedGroups.isNotEmpty()) {
            storage.saveDivergentGroups(changedGroups)
            groupApplier.start(groupsStream, applyCallback)
        }

        storage.saveCurrentGroups(currentGroups)

        // Cases 1.2 and 2.1: send the kept events if a session has started
        notifyListeners()
    }

    /**
     * Handle new session by applying state change.
     */
    @Synchronized
    private fun onSessionStarted() {
        if (changedGroups.isNotEmpty()) {
            // Divergent groups restored from storage are retried on each session start, not only
            // on config load.
            groupApplier.start(groupsStream, applyCallback)
        }

        // Events are sent only after a session has started
        sessionReady = true
        notifyListeners()
    }
    //endregion

    //region Listener
    /**
     * Notify listeners on test(s) state.
     */
    @Synchronized
    private fun notifyListeners() {
        // If the config arrives first, its events wait for onSessionStarted. If a session starts
        // with no events, sessionReady stays true so a later config's events still go out.
        if (sessionReady && testListeners.isNotEmpty()) {
            testListeners.map { it.toAnalyticsEvent() }.forEach { it.send(EventRegistry.getInstance()) }
            // Reset so the same events go out once per started session.
            sessionReady = false
        }
    }
    //endregion

    //region RxApi
    override fun getAllAbTests(): Observable<Map<String, String>> {
        return storage.observeCurrentGroups()
    }

    override fun getAbTestGroup(testName: String): Observable<String> {
        return getAllAbTests()
            .filter { groups ->
                groups[testName].isNotNullOrEmpty()
            }
            .map<String> { groups ->
                groups[testName]!!
            }
            .distinctUntilChanged()
    }

    override fun getAbTestGroupWithTimeout(
        testName: String,
        outGroup: String,
        timeoutMillis: Long,
        waitConnection: Boolean
    ): Single<String> {
        // Without waitConnection and with no network, the current group is read at once instead of
        // waiting out the timeout; RxJava rejects a null from fromCallable, so a missing group
        // arrives as an error.
        return (if (waitConnection || connectionManager.isNetworkAvailable) {
            getAbTestGroup(testName).timeout(timeoutMillis, TimeUnit.MILLISECONDS).firstOrError()
        } else {
            Single.fromCallable<String> { getCurrentAbTestGroup(testName) }
        })
            .onErrorReturn {
                // applyAbGroup keeps any group already set, so the result may differ from
                // outGroup. The !! holds unless a config load clears currentGroups in between, and
                // that case falls to the next handler.
                applyAbGroup(testName, outGroup)
                getCurrentAbTestGroup(testName)!!
            }
            .onErrorReturn {
                // Any failure of the handler above yields outGroup itself, recorded to
                // Crashlytics.
                FirebaseCrashlytics.getInstance().recordException(it)
                outGroup
            }
    }

    @Synchronized
    override fun getCurrentAbTestGroup(testName: String): String? {
        return currentGroups[testName]
    }

    @Synchronized
    override fun applyAbGroup(testName: String, groupName: String) {

        AbTestLogger.instance.info("Applying ab group testName = $testName, groupName = $groupName")

        if (!currentGroups.containsKey(testName)) {
            // Apply new in memory group
            currentGroups[testName] = groupName
            storage.saveCurrentGroups(currentGroups)

            persistedGroups[testName] = groupName
            // Persists the new group
            storage.saveAppliedGroups(persistedGroups)
        }
    }
    //endregion

    /**
     * Provides the stored groups from the storage.
     */
    fun loadStoredGroups(): Observable<Map<String, String>> {
        return storage.observeAllGroups()
    }

    @Synchronized
    private fun resetStoredGroups() {
        persistedGroups.clear()
        storage.saveAppliedGroups(persistedGroups)
        changedGroups.clear()
        storage.saveDivergentGroups(changedGroups)
    }

    companion object factory : RequiredLazy<AbTestManager, Context> ({
        AbTestManager(it)
    })
}
