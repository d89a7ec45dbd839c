/*
 * When a session reaches state 101, the config load starts and its start time is recorded. A
 * config without groups, or a load error, is only logged. Otherwise each config group is assigned
 * to its test if that test has no group yet. Assignment waits for the config timeout minus the
 * time the load took. It skips waiting when there is no network or the timeout is already spent.
 */
package fenteto

import abtest.AbTestApi
import abtestlog.AppLog
import autoconfig.ConfigProvider
import autoconfig.RemoteConfig
import clock.Clock
import network.NetworkProvider
import nl.b_2
import nm.f
import nm.i
import session.SessionTracker
import java.util.concurrent.TimeUnit

/**
 * Distributes AB test groups from the auto-config to the tests that have no group yet.
 *
 * @param sessionTracker app session tracker.
 * @param abTestApi allows to assign and read ab test groups.
 * @param configProvider serves the auto-config.
 * @param calendarProvider time source to measure auto-config load timeouts.
 * @param connectionManager allows to detect network availability.
 */
class AbAutoDistributor(
    sessionTracker: SessionTracker,
    private val abTestApi: AbTestApi,
    private val configProvider: ConfigProvider,
    private val calendarProvider: Clock,
    private val connectionManager: NetworkProvider
) {

    /**
     * Set when the config load begins and subtracted when the config arrives, giving the time
     * already spent against the config timeout.
     */
    private var configStartLoadTimeMillis: Long = 0

    init {
        sessionTracker.asObservable()
            .J { session -> session.observeState() }
            // 101: session started
            .G { sessionState -> sessionState == 101 }
            .I()
            .t {
                AppLog.log.verbose("[AbAutoDistributor] Session start detected, load auto-config")
                configStartLoadTimeMillis = calendarProvider.currentTimeMillis()
                configProvider.loadConfig().g { remoteConfig -> remoteConfig.groups.isNotEmpty() }
            }
            .f(
                {
                    AppLog.log.critical("[AbAutoDistributor] error on config loading", it)
                },
                {
                    AppLog.log.debug("[AbAutoDistributor] auto-config has no groups, skipped")
                },
                { config ->
                    AppLog.log.debug("[AbAutoDistributor] process with config: $config")
                    val allTests = abTestApi.observeAbTests().e()
                    // Example: a config that arrives 1.2 s after session start gives 1200 ms here.
                    val timePassed = calendarProvider.currentTimeMillis() - configStartLoadTimeMillis
                    distribute(allTests, config, timePassed)
                }
            )
    }

    private fun distribute(
        allTests: Map<String, String>,
        config: RemoteConfig,
        timePassed: Long
    ) {
        // Compares only test names, so a config test already in the map counts as distributed even
        // if its stored group is empty.
        if (allTests.keys.containsAll(config.groups.keys)) {
            AppLog.log.debug("[AbAutoDistributor] already distributed, skipped")
            return
        }

        // Example: timeoutSeconds 5 with 1200 ms passed leaves 3800 ms; with 6000 ms passed it
        // gives -1000, which takes the time-expired branch.
        val timeout = TimeUnit.SECONDS.toMillis(config.timeoutSeconds) - timePassed
        val waitTimer = when {
            !connectionManager.isNetworkAvailable() -> {
                AppLog.log.debug("[AbAutoDistributor] no connection")
                b_2.j()
            }
            timeout <= 0 -> {
                AppLog.log.debug("[AbAutoDistributor] time expired")
                b_2.j()
            }
            else -> {
                AppLog.log.debug("[AbAutoDistributor] wait: ${timeout}ms")
                b_2.F(timeout, TimeUnit.MILLISECONDS)
            }
        }

        waitTimer.i {
            // Checked inside the callback rather than before the wait, so a test that got a group
            // in the meantime keeps it; only null or empty groups are filled.
            val groups = config.groups.filterNot { (test, _) ->
                !abTestApi.getGroup(test).isNullOrEmpty()
            }
            AppLog.log.info("[AbAutoDistributor] distribute all: $groups")
            groups.forEach { (test, group) ->
                abTestApi.setGroup(test, group)
            }
        }
    }
}
