/*
 * Fetches two server configurations by POSTing device info and keeps what comes back. fetchConfig
 * and fetchLanviTecConfig differ in URL, stored eTag, setters and tracker calls. Both go through
 * performRequest, which builds a ConfigRequest in createConfigRequest and attaches a DelayedRetry
 * built from RetryDelays.delays. performRequest passes the ConfigResult to an onSuccess callback,
 * or a mapped reason string to onError. The callbacks write the new eTag and config into
 * ConfigStore and report loads, changes and failures to AdConfigAnalyticsTracker.
 */
package app.config

import adconfig.AdConfigAnalyticsTracker
import advertising.AdIdSource
import android.content.Context
import android.os.SystemClock
import app.config3.ConfigStore
import app.device.DeviceInfo
import app.device.DeviceInfoJsonBuilder
import app.device.ServerUrls
import configlog.ConfigLogs
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import network.ConnectionRequirement
import network.NetworkManager
import network.ParamsProvider
import nl.Completable
import nl.Single
import om.Schedulers
import ql.Disposable
import retry.DelayedRetry
import session.SessionTracker

/**
 * Responsible for obtaining config settings from the server and saving them.
 */
internal class ConfigManager(
    context: Context,
    connectionManager: NetworkManager,
    sessionTracker: SessionTracker,
    private val settings: ConfigStore,
    private val logger: AdConfigAnalyticsTracker,
    private val identificationApi: AdIdSource
) : ConnectionRequirement(context, connectionManager) {

    /**
     * Shared by every request; createConfigRequest wraps it with that request's ParamsProvider in
     * a new DeviceInfoJsonBuilder.
     */
    private val deviceInfoProvider = DeviceInfo(context, identificationApi, sessionTracker)

    /** Time when last config request was started */
    var lastFetchTime = 0L
        private set

    /**
     * Example: a ConfigRequestException with code 500 gives "500", an UnknownHostException gives
     * "no_internet", and any type not listed gives "connection exception".
     */
    private fun toErrorReason(throwable: Throwable): String {
        return when (throwable) {
            is UnknownHostException -> "no_internet"
            is SocketTimeoutException -> "timeout"
            is SSLHandshakeException -> "ssl handshake exception"
            is ConfigRequestException -> throwable.code.toString()
            else -> "connection exception"
        }
    }

    /**
     * requestName prefixes every log line. ignoreElement drops the ConfigResult, so callers see
     * only completion or failure, and the stored values change only through the callbacks.
     */
    private fun performRequest(
        url: String,
        requestName: String,
        abParamsProvider: ParamsProvider,
        eTag: String,
        onSuccess: (ConfigResult) -> Unit,
        onError: (String) -> Unit
    ): Completable = checkConnection()
        .K(Schedulers.c())
        .r { createConfigRequest(abParamsProvider, url, eTag, it) }
        .m { logRequestStart(requestName, it) }
        .n { handleResponse(requestName, onSuccess, it) }
        .l { handleError(onError, requestName, it) }
        .F(object : DelayedRetry(RetryDelays.delays) {
            // Only logs; the waits come from RetryDelays.delays and are printed as seconds.
            override fun onRetry(delay: Int) {
                ConfigLogs.verbose("$requestName: Retry in $delay(s)")
            }
        })
        .ignoreElement()

    private fun createConfigRequest(
        abParamsProvider: ParamsProvider,
        url: String,
        eTag: String,
        connected: Boolean
    ): Single<ConfigResult> {
        val client = connectionManager.client
        val easyAppId = identificationApi.easyAppId
        val deviceInfoSerializer = DeviceInfoJsonBuilder(deviceInfoProvider, abParamsProvider)
        return ConfigRequest(client, url, easyAppId, eTag, deviceInfoSerializer).fetch()
    }

    private fun logRequestStart(requestName: String, disposable: Disposable) {
        ConfigLogs.debug("$requestName: send")
    }

    /**
     * NotModified reaches onSuccess too, so callbacks must check for Success before saving.
     */
    private fun handleResponse(requestName: String, onSuccess: (ConfigResult) -> Unit, response: ConfigResult) {
        when (response) {
            is ConfigResult.Success -> {
                ConfigLogs.debug("$requestName: complete, eTag = ${response.eTag}")
            }
            ConfigResult.NotModified -> {
                ConfigLogs.debug("$requestName: not modified, skipping update")
            }
        }
        onSuccess(response)
    }

    /**
     * onError gets the mapped reason, not the throwable, before the warning is logged.
     */
    private fun handleError(onError: (String) -> Unit, requestName: String, error: Throwable) {
        val reason = toErrorReason(error)
        onError(reason)
        ConfigLogs.warn("$requestName: failed - $reason")
    }

    /**
     * Request config from config server.
     */
    fun fetchConfig(abParamsProvider: ParamsProvider): Completable {
        // Set when fetchConfig is called, in SystemClock.elapsedRealtime milliseconds, and passed
        // to trackAdConfigLoaded; fetchLanviTecConfig uses a local start time instead.
        lastFetchTime = SystemClock.elapsedRealtime()

        return performRequest(
            ServerUrls.getConfigUrl(context),
            "ConfigRequest",
            abParamsProvider,
            settings.configEtag,
            onSuccess = { response ->
                if (response is ConfigResult.Success) {
                    // The eTag is stored first, so a later fetchConfig reads it back from
                    // settings.configEtag. trackAdConfigChanged fires only when saveConfig returns
                    // true, while trackAdConfigLoaded fires for NotModified as well.
                    settings.setConfigEtag(response.eTag)
                    if (settings.saveConfig(response.config)) {
                        logger.trackAdConfigChanged()
                    }
                }
                logger.trackAdConfigLoaded(lastFetchTime)
            },
            onError = { reason ->
                logger.trackAdConfigLoadFailed(reason)
            }
        )
    }

    /**
     * Request lanvitec config from config server.
     */
    fun fetchLanviTecConfig(abParamsProvider: ParamsProvider): Completable {
        val startTime: Long = SystemClock.elapsedRealtime()

        return performRequest(
            ServerUrls.getLanviTecUrl(context),
            "LanviTecRequest",
            abParamsProvider,
            settings.lanviTecEtag,
            onSuccess = { response ->
                if (response is ConfigResult.Success) {
                    // Same order as fetchConfig, using the LanviTec eTag and config in settings.
                    settings.setLanviTecEtag(response.eTag)
                    if (settings.saveLanviTecConfig(response.config)) {
                        logger.trackLanviTecConfigChanged()
                    }
                }
                logger.trackLanviTecLoaded(startTime)
            },
            onError = { reason ->
                logger.trackLanviTecLoadFailed(reason)
            }
        )
    }
}
