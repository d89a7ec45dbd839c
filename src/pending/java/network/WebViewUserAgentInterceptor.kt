package network

import android.content.Context
import android.webkit.WebSettings
import androidx.annotation.UiThread
import log.NetworkLog
import okhttp3.Interceptor
import okhttp3.Response

internal class WebViewUserAgentInterceptor(context: Context) : Interceptor {
    private lateinit var userAgent: String

    /**
     * The loaded value is stored in userAgent, which intercept reads on every request.
     */
    init {
        loadUserAgent(context)
            .C { userAgent = it }
            .v0()
    }

    @UiThread
    fun loadUserAgent(context: Context): nl.r_2<String> {
        return nl.r_2.U { WebSettings.getDefaultUserAgent(context) }
            .l0(System.getProperty("http.agent") ?: "")
            .u0(System.getProperty("http.agent") ?: "")
            .B {
                NetworkLog.error("Error on getting WebViewUserAgent", it)
            }
            .l0("")
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(chain.request()
            .newBuilder()
            .header("User-Agent", userAgent)
            .build()
        )
    }
}
