/*
 * Fetches a callback URL once the network is reported available and retries failures with delays.
 * Requests go through a lazily built copy of the monitor's client that adds
 * WebViewUserAgentInterceptor and does not follow redirects.
 */
package com.lorrafen.lanvitec

import android.content.Context
import com.lorrafen.lanvitec.log.LanviTecLog
import com.lorrafen.net.BaseNetworkRequest
import com.lorrafen.net.ConnectivityMonitor
import com.lorrafen.net.WebViewUserAgentInterceptor
import com.lorrafen.net.request.SimpleRequest
import com.lorrafen.rx.RetryWithDelay
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Response

internal class CallbackRequester(
    context: Context,
    connectionManager: ConnectivityMonitor
) : BaseNetworkRequest(context, connectionManager) {

    /**
     * Built on first use. With redirects off, a 3xx response is returned as it is instead of being
     * followed.
     */
    private val httpClient: OkHttpClient by lazy {
        connectionManager.client
            .newBuilder()
            .addInterceptor(WebViewUserAgentInterceptor(context))
            .followSslRedirects(false)
            .followRedirects(false)
            .build()
    }

    /**
     * Each subscription waits for network availability on the io scheduler and then fetches.
     * Because doOnError sits before retryWhen, every failed attempt is logged before
     * RetryWithDelay resubscribes from the availability check.
     */
    fun requestCallback(url: String): Single<Response> {
        return observeNetworkAvailable()
            .subscribeOn(Schedulers.io())
            .flatMap {
                SimpleRequest(httpClient, url).fetch()
            }
            .doOnError {
                LanviTecLog.e("CallbackRequest: error")
            }
            .retryWhen(object : RetryWithDelay() {
                override fun willScheduleRetry(seconds: Int) {
                    LanviTecLog.d("CallbackRequest: Retry in ${seconds}(s)")
                }
            })
    }
}
