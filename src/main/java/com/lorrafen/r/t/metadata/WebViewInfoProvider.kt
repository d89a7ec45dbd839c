/*
 * Adds the current WebView provider's package name and version name to each event, looked up on
 * every call. When no WebView package is found or a field is missing, an empty string is written
 * instead.
 */
package com.lorrafen.r.t.metadata

import android.content.Context
import androidx.webkit.WebViewCompat
import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.eventproviders.EventProvider

/**
 * Enriches event with WebView package name and version.
 */
internal class WebViewInfoProvider(private val context: Context) : EventProvider {

    override fun enrichEvent(eventBuilder: Event.PlainEventBuilder) {
        val packageInfo = WebViewCompat.getCurrentWebViewPackage(context)
        val packageName = packageInfo?.packageName
        val version = packageInfo?.versionName
        eventBuilder.putString("webview_package", packageName ?: "")
        eventBuilder.putString("webview_version", version ?: "")
    }

}
