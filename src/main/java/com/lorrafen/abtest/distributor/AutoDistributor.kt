/*
 * Waits for the first resumed session state, loads the auto-distribution config once, and applies
 * its groups for tests that have none yet. Before applying, it waits for the config's timeout
 * minus the load time. It skips the wait when there is no network or that time has already run
 * out.
 */
package com.lorrafen.abtest.distributor

import com.lorrafen.abtest.AbTestApi
import com.lorrafen.abtest.autodistributor.config.AbAutoConfigProvider
import com.lorrafen.abtest.autodistributor.config.AbAutoDistributorConfig
import com.lorrafen.abtest.module.AbTestLogger
import com.lorrafen.clock.TimeProvider
import com.lorrafen.lifecycle.session.SessionManager
import com.lorrafen.lifecycle.session.STATE_RESUMED
import com.lorrafen.net.ConnectivityProvider
import io.reactivex.Completable
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit

internal class AutoDistributor(
    sessionTracker: SessionManager,
    private val abTestApi: AbTestApi,
    private val configProvider: AbAutoConfigProvider,
    private val calendarProvider: TimeProvider,
    private val connectionManager: ConnectivityProvider
) {

    /**
     * Acts only once: on the first session event equal to STATE_RESUMED, it loads the auto-config.
     */
    init {
        // Written when loading starts and read only in onSuccess, which runs later, so the zero
        // start value never enters the subtraction.
        var configStartLoadTimeMillis: Long = 0
        // Flattens every session's state changes into one stream and takes the first RESUMED; if
        // the stream completes without one, firstOrError routes to onError.
        val configLoadStarted = sessionTracker.sessionChanges
            .flatMap { it.stateChanges }
            .filter { it == STATE_RESUMED } // session started
            .firstOrError()
            .flatMapMaybe {
                AbTestLogger.v("[AbAutoDistributor] Session start detected, load auto-config")
                configStartLoadTimeMillis = calendarProvider.currentTime

                //Wait only for config that contains at least one test
                configProvider.getConfig().filter { config -> config.tests.isNotEmpty() }
            }

        // The returned disposable is not stored, so nothing here cancels the chain. A config with
        // no tests ends as an empty Maybe in onComplete; otherwise onSuccess blocks on the current
        // groups before scheduling.
        configLoadStarted.subscribeBy(
            onError = {
                AbTestLogger.logWarningWithThrowable(
                    "[AbAutoDistributor] error on config loading",
                    it
                )
            },
            onComplete = {
                AbTestLogger.d("[AbAutoDistributor] auto-config has no groups, skipped")
            },
            onSuccess = { config ->
                AbTestLogger.d("[AbAutoDistributor] process with config: $config")
                val currentAbGroups: Map<String, String> = abTestApi.getAllAbTests().blockingFirst()

                //calculate how long we loaded config
                val configProcessTimeMillis = calendarProvider.currentTime - configStartLoadTimeMillis
                scheduleDistribution(currentAbGroups, config, configProcessTimeMillis)
            }
        )
    }

    private fun scheduleDistribution(
        currentAbGroups: Map<String, String>,
        config: AbAutoDistributorConfig,
        configProcessTimeMillis: Long
    ) {

        //Check is distribution required
        if (currentAbGroups.keys.containsAll(config.tests.keys)) {
            // Every test in the config already has a group; a single missing key is enough to
            // continue.
            AbTestLogger.d("[AbAutoDistributor] already distributed, skipped")
            return
        }

        //Check connection and timeout
        val delayBeforeApply = TimeUnit.SECONDS.toMillis(config.timeoutSeconds) - configProcessTimeMillis
        // Example: timeoutSeconds 5 and a 1200 ms load give a 3800 ms wait, while a 6000 ms load
        // gives -1000 and applies at once. No network also applies at once.
        val waitObservable = when {
            !connectionManager.isNetworkAvailable -> {
                AbTestLogger.d("[AbAutoDistributor] no connection")
                Completable.complete()
            }
            delayBeforeApply <= 0 -> {
                AbTestLogger.d("[AbAutoDistributor] time expired")
                Completable.complete()
            }
            else -> {
                AbTestLogger.d("[AbAutoDistributor] wait: ${delayBeforeApply}ms")
                Completable.timer(delayBeforeApply, TimeUnit.MILLISECONDS)
            }
        }

        // Current groups are read again here because they may change during the wait; only tests
        // with a null or empty group get the config's group.
        waitObservable.subscribeBy(onComplete = {
            val autoDistributedAbGroups: MutableMap<String, String> = mutableMapOf()

            //Exclude already distributed tests
            for ((testName, group) in config.tests) {
                val activeGroup: String? = abTestApi.getCurrentAbTestGroup(testName)
                if (activeGroup.isNullOrEmpty()) {
                    autoDistributedAbGroups[testName] = group
                }
            }
            AbTestLogger.logInfo("[AbAutoDistributor] distribute all: $autoDistributedAbGroups")
            for ((testKey, groupKey) in autoDistributedAbGroups) {
                abTestApi.applyAbGroup(testKey, groupKey)
            }
        })
    }
}
