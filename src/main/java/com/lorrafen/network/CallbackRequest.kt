/*
 * Fetches a URL once the network is available, using a copy of the shared OkHttp client that adds
 * a WebView user agent interceptor. request waits on observeNetworkAvailable, then runs a
 * SimpleRequest fetch on the IO scheduler and logs the URL of any error before passing it on.
 */
package com.lorrafen.network

import android.content.Context
import com.lorrafen.net.BaseNetworkRequest
import com.lorrafen.net.ConnectivityMonitor
import com.lorrafen.net.WebViewUserAgentInterceptor
import com.lorrafen.net.log.WebLog
import com.lorrafen.net.request.SimpleRequest
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Response

internal class CallbackRequest(context: Context) : BaseNetworkRequest(context, ConnectivityMonitor.get(context)) {

    /**
     * newBuilder reuses the shared client's settings, but the interceptor is added only to this
     * copy, so other users of connectionManager.client are unaffected.
     */
    private val client: OkHttpClient = connectionManager.client.newBuilder()
        .addInterceptor(WebViewUserAgentInterceptor(context))
        .build()

    private fun execRequest(url: String): Single<Response> =
        SimpleRequest(
            client = client,
            url = url
        )
            .fetch()

    fun request(url: String): Single<Response> =
        observeNetworkAvailable()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .flatMap {
                execRequest(url)
            }
            .doOnError {
                WebLog.e("CallbackRequest: error, url = $url")
            }
}
