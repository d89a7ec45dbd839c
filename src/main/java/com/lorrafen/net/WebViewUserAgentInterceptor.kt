/*
 * Sets each request's User-Agent to the system WebView user agent, which is fetched when the
 * interceptor is created and read from a field at request time.
 */
package com.lorrafen.net

import android.content.Context
import android.webkit.WebSettings
import com.lorrafen.net.log.WebLog
import io.reactivex.Observable
import okhttp3.Interceptor
import okhttp3.Response

internal class WebViewUserAgentInterceptor(context: Context) : Interceptor {

    private lateinit var userAgent: String

    /**
     * No scheduler is applied, so this runs on the constructing thread. It first stores the
     * http.agent property (or empty), then replaces it with the WebView value; if that lookup
     * throws, the http.agent value is stored instead.
     */
    init {
        fetchUserAgent(context)
            .doOnNext { userAgent = it }
            .subscribe()
    }

    /**
     * Fetch webview User Agent from system
     */
    fun fetchUserAgent(context: Context): Observable<String> =
        Observable.fromCallable {
            WebSettings.getDefaultUserAgent(context)
        }
            .onErrorReturnItem(System.getProperty("http.agent") ?: "")
            .startWith(System.getProperty("http.agent") ?: "")
            .doOnError {
                WebLog.e("Error on getting WebViewUserAgent", it)
            }
            .onErrorReturnItem("")

    @Suppress("RedundantLambdaArrow", "UnnecessaryVariable")
    override fun intercept(chain: Interceptor.Chain): Response {
        // The field is read at request time, so the latest stored value is sent.
        val userAgent = { this.userAgent }()
        val request = chain.request().newBuilder()
            .header("User-Agent", userAgent)
            .build()
        return chain.proceed(request)
    }
}
