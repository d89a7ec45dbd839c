/*
 * Stamps each request with a User-Agent built once from the app's package name and version name.
 */
package com.lorrafen.net

import android.content.Context
import com.lorrafen.extensions.getVersionName
import okhttp3.Interceptor
import okhttp3.Response
import java.util.Locale

internal class UserAgentInterceptor(context: Context) : Interceptor {

    private val userAgent: String

    init {
        val packageName = context.packageName
        val version = context.getVersionName()
        // For example, package com.example.app at version 2.1 gives "com.example.app/android/2.1";
        // Locale.US keeps the format independent of device locale.
        userAgent = String.format(Locale.US, "%s/android/%s", packageName, version)
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        // header replaces any User-Agent already set instead of adding a second one.
        val request = chain.request().newBuilder()
            .header("User-Agent", userAgent)
            .build()

        return chain.proceed(request)
    }
}
