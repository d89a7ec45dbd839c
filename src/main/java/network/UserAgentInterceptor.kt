/*
 * OkHttp interceptor that sets the User-Agent header on every request to a string built once from
 * the package name and the app version.
 */
package network

import android.content.Context
import com.lorrafen.extensions.getVersionName
import okhttp3.Interceptor
import okhttp3.Response
import java.util.Locale

internal class UserAgentInterceptor(context: Context) : Interceptor {
    /**
     * Locale.US keeps the formatting independent of the device locale, giving for example
     * com.app/android/1.2.0.
     */
    private val userAgent: String = String.format(
        Locale.US,
        "%s/android/%s",
        context.packageName,
        context.getVersionName()
    )

    override fun intercept(chain: Interceptor.Chain): Response {
        // This replaces any User-Agent header already on the request.
        return chain.proceed(chain.request()
            .newBuilder()
            .header("User-Agent", userAgent)
            .build()
        )
    }
}
