/*
 * Fetches a URL through a copy of the connection manager's HTTP client with
 * WebViewUserAgentInterceptor added. requestUrl first runs checkConnection and then the request,
 * with subscription and downstream work on the io scheduler. It logs the URL on any error and
 * still passes the error on to the subscriber.
 */
package network2

import android.content.Context

import com.lorrafen.net.request.SimpleRequest
import log.NetworkLog
import network.ConnectionRequirement
import network.NetworkManager
import network.WebViewUserAgentInterceptor

import io.reactivex.Single
import io.reactivex.SingleSource

import io.reactivex.schedulers.Schedulers

import okhttp3.Response

internal class CallbackRequestClient(context: Context) : ConnectionRequirement(context, NetworkManager.connectionManagerFor(context)) {

    /**
     * newBuilder copies the shared client's settings, so adding the interceptor leaves the shared
     * client unchanged.
     */
    private val httpClient = connectionManager.client.newBuilder().apply {
        addInterceptor(WebViewUserAgentInterceptor(context))
    }.build()

    private fun executeRequest(url: String): Single<Response> {
        return SimpleRequest(httpClient, url).fetch()
    }

    private fun fetchWhenConnected(url: String, connected: Boolean): SingleSource<Response> {
        return executeRequest(url)
    }

    private fun logCallbackError(url: String, e: Throwable) {
        NetworkLog.info("CallbackRequest: error, url = $url")
    }

    fun requestUrl(url: String): Single<Response> {
        return checkConnection()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .flatMap { fetchWhenConnected(url, it) }
            .doOnError { logCallbackError(url, it) }
    }

}
