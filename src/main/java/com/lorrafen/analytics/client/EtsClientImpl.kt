/*
 * Gates each request on network availability, server availability and the presence of a web
 * client, then forwards it to the current sender. A config subscription started in init recreates
 * that sender whenever the enabled flag changes, and also resets availability. A failed send marks
 * the server unavailable and starts a timer whose length doubles with each repeated failure. When
 * the timer expires the server is marked available again, and a successful send resets the
 * doubling.
 */
package com.lorrafen.analytics.client

import android.content.Context
import com.lorrafen.analytics.ets.http.EtsSender
import com.lorrafen.analytics.ets.config.ConfigManager
import com.lorrafen.analytics.ets.config.EtsConfig
import com.lorrafen.analytics.module.EtsTrackerModule
import com.lorrafen.logging.TaggedLogger
import com.lorrafen.net.ConnectivityMonitor
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.SerialDisposable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * ETS client implementation. It sends event requests to ETS server and processes responses.
 * It is server availabilities provider.
 */
internal class EtsClientImpl(
    private val context: Context,
    private val appId: String,
    private val connectionManager: ConnectivityMonitor,
    private val configManager: ConfigManager,
    private val logger: TaggedLogger
) : EtsClient {

    /**
     * Current ETS web client.
     */
    private var webClient: RequestSender? = null

    /**
     * Current server availability.
     */
    private val serverAvailabilitySubject = BehaviorSubject.createDefault(true)

    /**
     * Holds the running availability timer; setting a new value disposes the previous one.
     */
    private val disposables = SerialDisposable()

    /**
     * Timeout multiplier, used by [startAvailabilityTimer].
     */
    private val timeoutMultiplier = AtomicInteger(1)

    /**
     * Last applied config.
     */
    private var config: EtsConfig = configManager.config

    override val adid: String
        get() = connectionManager.connectionType

    override val isServerAvailable: Boolean
        get() = serverAvailabilitySubject.value == true

    /**
     * Declared after all fields, so applyConfig finds them set; the first config always passes the
     * filter because webClient starts null.
     */
    init {
        observeConfig()
    }

    /**
     * Replays the current value to new subscribers and suppresses repeats, so consecutive failures
     * emit a single false.
     */
    override fun observeServerAvailability(): Observable<Boolean> =
        serverAvailabilitySubject.distinctUntilChanged()

    override fun observeNetworkAvailability(): Observable<Boolean> =
        connectionManager.observeNetworkAvailability()

    override fun send(request: ClientRequest): Int {
        if (!connectionManager.isNetworkAvailable) {
            return 2 //no network
        }
        if (!isServerAvailable) {
            return 4 //server unavailable
        }
        val client = webClient ?: return 6 //no web client
        val sendResult = client.send(request)
        return when (sendResult) {
            0 -> {
                timeoutMultiplier.set(1) //Reset timer multiplier on success
                0
            }

            else -> {
                // If a config change swapped webClient during the send, the failure belongs to the
                // old client and leaves the new one available.
                if (client === webClient) { //Prevent updated client from broken request
                    setServerAvailable(false)
                    startAvailabilityTimer()
                }
                4
            }
        }
    }

    private fun observeConfig() {
        configManager.observeConfig()
            .filter { config ->
                shouldRecreateClient(config)
            }
            .doOnNext { config ->
                applyConfig(config)
            }
            .subscribe()
    }

    /**
     * While sending is disabled webClient stays null, so every emitted config passes and is
     * applied again.
     */
    private fun shouldRecreateClient(config: EtsConfig) =
        (webClient == null) || (this.config.isEnabled != config.isEnabled)

    /**
     * config is stored first so later comparisons use it; resetting cancels any timer left over
     * from the previous client.
     */
    private fun applyConfig(config: EtsConfig) {
        this.config = config
        webClient = createWebClient(config)
        resetServerAvailability()
    }

    /**
     * Create new web client.
     */
    private fun createWebClient(config: EtsConfig): RequestSender? =
        if (config.isEnabled) {
            EtsTrackerModule.logInfo("EtsWebClient created")
            EtsSender(appId, connectionManager)
        } else {
            null
        }

    private fun resetServerAvailability() {
        logger.logConfig("Reset server availability timer")
        disposables.set(null)
        setServerAvailable(true)
        timeoutMultiplier.set(1)
    }

    /**
     * Start server's post-failure re-activation timer according to timeout setting.
     */
    private fun startAvailabilityTimer() {
        // A live timer means a failure is already being waited out, so further failures neither
        // restart it nor double the multiplier again.
        val activity = disposables.get()
        if (activity != null && !activity.isDisposed) {
            return //Timer is already running
        }
        // The compare-and-set loop doubles the multiplier atomically while keeping the value it
        // read for this timeout. With a 30-second threshold, repeated failures wait 30, then 60,
        // then 120 seconds, until a success resets the multiplier.
        while (true) {
            val multiplier = timeoutMultiplier.get()
            val success = timeoutMultiplier.compareAndSet(multiplier, multiplier * 2)
            if (success) {
                val timeout = configManager.config.batchTimeThresholdSeconds * multiplier
                logger.logInfo("Start server availability timeout seconds: $timeout")
                val timer = Completable.timer(timeout, TimeUnit.SECONDS)
                    .doOnComplete {
                        onAvailabilityTimeout()
                    }
                    .subscribe()
                disposables.set(timer)
                break
            }
        }
    }

    /**
     * Callback on availability timer calls.
     */
    private fun onAvailabilityTimeout() {
        logger.logInfo("Server availability timer expired: available")
        setServerAvailable(true)
    }

    fun setServerAvailable(value: Boolean) {
        serverAvailabilitySubject.onNext(value)
    }
}
