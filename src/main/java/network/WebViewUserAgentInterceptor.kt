/*
 * OkHttp interceptor that sets the User-Agent header to the WebView's default user agent. The
 * constructor subscribes to loadUserAgent with no scheduler, so the stream runs synchronously
 * inside init. That means it must be built on the UI thread.
 */
package network

import android.content.Context
import android.webkit.WebSettings
import androidx.annotation.UiThread
import io.reactivex.Observable
import log.NetworkLog
import okhttp3.Interceptor
import okhttp3.Response

internal class WebViewUserAgentInterceptor(context: Context) : Interceptor {
    /**
     * startWith always emits first, so this field is set before init returns. It ends up holding
     * the last value emitted.
     */
    private lateinit var userAgent: String

    init {
        loadUserAgent(context)
            .doOnNext { userAgent = it }
            .subscribe()
    }

    @UiThread
    fun loadUserAgent(context: Context): Observable<String> {
        // If getDefaultUserAgent throws, the http.agent system property is used instead, or an
        // empty string when that property is unset.
        return Observable.fromCallable { WebSettings.getDefaultUserAgent(context) }
            .onErrorReturnItem(System.getProperty("http.agent") ?: "")
            .startWith(System.getProperty("http.agent") ?: "")
            .doOnError {
                NetworkLog.error("Error on getting WebViewUserAgent", it)
            }
            .onErrorReturnItem("")
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(chain.request()
            .newBuilder()
            .header("User-Agent", userAgent)
            .build()
        )
    }
}
