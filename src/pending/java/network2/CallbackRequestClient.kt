package network2

import android.content.Context

import gc.NetworkLogger
import hc.CallbackRequest
import network.ConnectionRequirement
import network.NetworkManager
import network.WebViewUserAgentInterceptor

import nl.Single
import nl.SingleSource

import om.Schedulers

import okhttp3.Response

internal class CallbackRequestClient(context: Context) : ConnectionRequirement(context, NetworkManager.connectionManagerFor(context)) {

    /**
     * Built from the shared client, so every callback request also goes through the WebView
     * user-agent interceptor.
     */
    private val httpClient = HttpClientProvider.getClient().newBuilder().apply {
        addInterceptor(WebViewUserAgentInterceptor(context))
    }.build()

    private fun executeRequest(url: String): Single<Response> {
        return CallbackRequest(httpClient, url).asResult()
    }

    private fun fetchWhenConnected(url: String, connected: Boolean): SingleSource<Response> {
        return executeRequest(url)
    }

    private fun logCallbackError(url: String, e: Throwable) {
        NetworkLogger.log("CallbackRequest: error, url = $url")
    }

    /**
     * Every call runs its own connection check before the request; a logged failure includes the
     * url.
     */
    fun requestUrl(url: String): Single<Response> {
        return checkConnection()
            .K(Schedulers.c())
            .B(Schedulers.c())
            .r { fetchWhenConnected(url, it) }
            .l { logCallbackError(url, it) }
    }

}
