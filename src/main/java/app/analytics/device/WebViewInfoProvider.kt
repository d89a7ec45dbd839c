/*
 * Adds the WebView provider's package name and version name to each analytics event, looked up
 * again every time an event is built.
 */
package app.analytics.device

import android.content.Context
import androidx.webkit.WebViewCompat
import app.analytics.events.Event
import app.analytics.info.EventInfoProvider

internal class WebViewInfoProvider(
    private val context: Context
): EventInfoProvider {

    override fun addEventFields(eventBuilder: Event.NamedEventBuilder) {
        val webview = WebViewCompat.getCurrentWebViewPackage(context)
        val packageName = webview?.packageName
        val versionName = webview?.versionName

        // When no WebView package is found, both fields are still written, as empty strings.
        eventBuilder.putValue("webview_package", packageName ?: "")
        eventBuilder.putValue("webview_version", versionName ?: "")
    }
}
