/*
 * Builds three server requests as Completables for adid, config and promo. Each one builds params
 * from providers, sends them with subscription on the io scheduler, and retries failures through
 * RetryWithDelay with retryDelays. The config and promo chains start from
 * observeNetworkAvailable(), while the adid chain starts from a fixed value. Only successful
 * config and promo responses are written to settings and reported to logger. Every response is
 * dropped by ignoreElement, so callers only see completion or error.
 */
package com.lorrafen.config.network

import android.content.Context
import android.os.SystemClock
import com.lorrafen.config.analytics.ConfigAnalytics
import com.lorrafen.config.module.ConfigLog
import com.lorrafen.config.storage.ConfigStorage
import com.lorrafen.net.BaseNetworkRequest
import com.lorrafen.net.ConnectivityMonitor
import com.lorrafen.net.ParamsProvider
import com.lorrafen.net.request.PostRequest
import com.lorrafen.rx.RetryWithDelay
import com.lorrafen.web.utils.DeviceInfo
import com.lorrafen.web.utils.DeviceInfoSerializer
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Requests configuration from server and saves to storage
 *
 * @param context Current [Context]
 * @param connectionManager Component observing device network connection state
 * @property settings Component holding current SDK cached values
 * @property logger Component logging all events that happen inside SDK
 * @property serverParamsProviders Set of providers of params that will be added to requests
 */
internal class ConfigLoader(
    context: Context,
    connectionManager: ConnectivityMonitor,
    private val settings: ConfigStorage,
    private val logger: ConfigAnalytics,
    private val serverParamsProviders: Set<ParamsProvider>
) : BaseNetworkRequest(context, connectionManager) {

    /**
     * Built once and shared by every ConfigRequest and PostRequest this loader creates.
     */
    private val deviceInfoSerializer: DeviceInfoSerializer =
        DeviceInfoSerializer(DeviceInfo(context))

    val lastRequestTimestamp: Long
        get() = lastTryRequestTimestamp

    /**
     * Set only by requestConfig, and at the time the Completable is built rather than when it is
     * subscribed, so retries keep the first value.
     */
    private var lastTryRequestTimestamp: Long = 0L

    /**
     * Sends Adid config request
     */
    fun requestAdid(): Completable {
        // Unlike the other two requests, the adid request does not start from
        // observeNetworkAvailable().
        return Single.just("adid")
            .flatMap {
                buildParams(
                    it,
                    serverParamsProviders
                )
            }
            .subscribeOn(Schedulers.io())
            .flatMap { params ->
                ConfigRequest(
                    context,
                    connectionManager.client,
                    deviceInfoSerializer
                ).fetchConfig(params)
            }.doOnSubscribe {
                ConfigLog.instance.logFine("AdidRequest: send")
            }.doOnSuccess {
                ConfigLog.instance.logFine("AdidRequest: completed")
            }.doOnError {
                ConfigLog.instance.logSevere("AdidRequest: error")
            }.retryWhen(object : RetryWithDelay(retryDelays) {
                override fun willScheduleRetry(seconds: Int) {
                    ConfigLog.instance.logConfig("AdidRequest: Retry in ${seconds}(s)")
                }
            })
            .ignoreElement()
    }

    /**
     * Sends config request
     */
    fun requestConfig(serverParamsProviders: Set<ParamsProvider>): Completable {
        // Captured before subscription, so the timestamp passed to reportConfigLoaded can be
        // earlier than the attempt that actually succeeded.
        lastTryRequestTimestamp = SystemClock.elapsedRealtime()
        return observeNetworkAvailable()
            .flatMap {
                // Uses the method parameter, which shadows the constructor's
                // serverParamsProviders, so callers choose which providers feed this request.
                buildParams(
                    "config",
                    serverParamsProviders
                )
            }
            .subscribeOn(Schedulers.io())
            .flatMap { params ->
                ConfigRequest(
                    context,
                    connectionManager.client,
                    deviceInfoSerializer
                ).fetchConfig(params)
            }.doOnSubscribe {
                ConfigLog.instance.logFine("ConfigRequest: send")
            }.doOnSuccess {
                // Runs once for each successful attempt, before ignoreElement discards the
                // response.
                settings.saveConfig(it.config)
                logger.reportConfigLoaded(lastTryRequestTimestamp)
            }.doOnError {

                // Because doOnError sits before retryWhen, every failed attempt is mapped and
                // reported, not only the last one.
                val errorMessage = when (it) {
                    is UnknownHostException -> {
                        "no_internet"
                    }
                    is SocketTimeoutException -> {
                        "timeout"
                    }
                    is ConfigRequestException -> {
                        // An HTTP-style failure is reported by its numeric code, so a code of 503
                        // becomes "503".
                        val code = it.code
                        code.toString()
                    }
                    else -> {
                        // Any other exception is reported by its message, or "unknown" if it has
                        // none.
                        it.message ?: "unknown"
                    }
                }

                logger.reportLoadFailure(errorMessage)
                ConfigLog.instance.logSevere("ConfigRequest: failed - $errorMessage")
            }
            .retryWhen(object : RetryWithDelay(retryDelays) {
                override fun willScheduleRetry(seconds: Int) {
                    ConfigLog.instance.logConfig("ConfigRequest: Retry in ${seconds}(s)")
                }
            })
            .ignoreElement()
    }

    /**
     * Sends LanviTecConfig config request
     */
    fun requestLanviTecConfig(): Completable {
        // Kept local, so this request never changes lastRequestTimestamp.
        val requestTimestamp = SystemClock.elapsedRealtime()
        return observeNetworkAvailable()
            .flatMap { buildParams("promo", serverParamsProviders) }
            .subscribeOn(Schedulers.io())
            .flatMap { params -> PostRequest(context, connectionManager.client, deviceInfoSerializer).post(params) }
            .doOnSuccess {
                ConfigLog.instance.logFine("LanviTecConfigRequest: complete $it")
                // Saves the raw PostRequest result as it is.
                settings.saveLanviTecConfig(it)
                logger.reportLanviTecConfigLoaded(requestTimestamp)
            }
            .doOnError { ConfigLog.instance.logSevere("LanviTecConfigRequest: error") }
            .retryWhen(object : RetryWithDelay(retryDelays) {
                override fun willScheduleRetry(seconds: Int) {
                    ConfigLog.instance.logConfig("LanviTecConfigRequest: Retry in ${seconds}(s)")
                }
            })
            .ignoreElement()
    }
}
