/*
 * Sends ETS requests through an EventUploader that exists only while the config is enabled. Server
 * availability is tracked in a subject that starts as true. Config updates that pass
 * isEnabledChanged rebuild the sender and reset availability. A failed send marks the server
 * unavailable and starts a timer whose length doubles on each scheduling. When the timer expires,
 * the server is marked available again, and a successful send resets the doubling factor to 1.
 */
package app.analytics.ets

import android.content.Context
import config.ets.EtsConfig
import config.ets.EtsConfigProvider
import app.ets.EventUploader
import logging.Logger2
import network.NetworkManager
import nl.r_2
import app.analytics.ets2.EtsTrackerModule
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

internal class EtsServerClient(
    private val context: Context,
    private val appId: String,
    private val connectionManager: NetworkManager,
    private val configManager: EtsConfigProvider,
    private val logger: Logger2
) : EtsClient {

    private var requestSender: EtsRequestSender? = null

    private val serverAvailabilitySubject: pm.a_2<Boolean> = pm.a_2.U0(true)
    private val timeoutTimer: ql.f_2 = ql.f_2()
    private val retryMultiplier: AtomicInteger = AtomicInteger(1)

    private var config: EtsConfig = configManager.config

    init {
        configManager.observeConfig()
            .G(::isEnabledChanged)
            .C(::applyConfig)
            .v0()
    }

    /**
     * Passes when no sender exists yet, which includes every update while disabled, or when the
     * enabled flag flips; changes to other config fields alone never rebuild the sender.
     */
    private fun isEnabledChanged(config: EtsConfig): Boolean =
        requestSender == null || this.config.isEnabled != config.isEnabled

    private fun applyConfig(config: EtsConfig) {
        this.config = config
        requestSender = createRequestSender(config)
        resetAvailability()
    }

    private fun createRequestSender(config: EtsConfig): EtsRequestSender? =
        if (config.isEnabled) {
            EtsTrackerModule.info("EtsWebClient created")
            EventUploader(appId, connectionManager)
        } else {
            null
        }

    private fun resetAvailability() {
        logger.debug("Reset server availability timer")
        // Clearing the held timer prevents an earlier timeout from firing after the reset.
        timeoutTimer.b(null)
        setServerAvailable(true)
        retryMultiplier.set(1)
    }


    /**
     * Starts a timer that marks the server as available again once it expires.
     * Each call doubles the timeout used by the next one.
     */
    private fun scheduleAvailabilityTimeout() {
        // Scheduling is skipped when the held timer's f() returns false; a null timer falls
        // through, because null is not equal to false.
        if (timeoutTimer.a()?.f() == false) return

        var value: Int
        // The compare-and-set loop doubles the multiplier atomically and keeps the value from
        // before doubling, so concurrent callers get successive steps.
        do {
            value = retryMultiplier.get()
        } while (!retryMultiplier.compareAndSet(value, value * 2))

        // With batchTimeThresholdSeconds 30, successive timeouts are 30, 60 and 120 seconds until
        // a success or a config reset sets the multiplier back to 1. The threshold is read fresh
        // from configManager, not from the cached config.
        val timeout = value * configManager.config.batchTimeThresholdSeconds

        logger.info("Start server availability timeout seconds: $timeout")

        val timer: ql.b_2 = nl.b_2.F(timeout.toLong(), TimeUnit.SECONDS)
            .m { onAvailabilityTimeout() }
            .x()

        timeoutTimer.b(timer)
    }

    private fun onAvailabilityTimeout() {
        logger.info("Server availability timer expired: available")
        setServerAvailable(true)
    }


    override val deviceId: String
        get() = connectionManager.connectionType()

    override val isServerAvailable: Boolean
        get() = serverAvailabilitySubject.V0() == true

    override fun sendRequest(request: EtsRequest): Int {
        return when {
            // Checks run in a fixed order: no network returns 2, a server marked unavailable
            // returns 4, and a missing sender (config disabled) returns 6.
            !connectionManager.isNetworkAvailable -> 2
            !isServerAvailable -> 4
            else -> {
                val sender = requestSender ?: return 6
                val errCode = sender.sendRequest(request)
                if (errCode == 0) {
                    retryMultiplier.set(1)
                    0
                } else {
                    // The server is marked down only if the sender was not replaced during the
                    // send, so a failure from an old sender cannot disable one just built by
                    // applyConfig; 4 is returned either way.
                    if (sender === requestSender) {
                        setServerAvailable(false)
                        scheduleAvailabilityTimeout()
                    }
                    4
                }
            }
        }
    }

    override fun observeAvailability(): r_2<Boolean> {
        return serverAvailabilitySubject.w()
    }

    override fun observeConnection(): r_2<Boolean> = connectionManager.networkAvailabilityChanges()

    fun setServerAvailable(value: Boolean) {
        serverAvailabilitySubject.onNext(value)
    }
}
