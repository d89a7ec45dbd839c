package promo

import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowWebView
import java.net.URL

/**
 * The device's web engine for tests (Robolectric's WebView loads nothing): loadUrl takes an http page from
 * the client's request hook or the network, passes each src/href of it through the hook, then reports
 * the page started and finished to the client, as a WebView does.
 */
@Implements(WebView::class)
class PageLoadingWebView : ShadowWebView() {

    @RealObject
    private lateinit var view: WebView

    @Implementation
    override fun loadUrl(url: String) {
        super.loadUrl(url)
        val client = webViewClient?.takeIf { url.startsWith("http") } ?: return
        Handler(Looper.getMainLooper()).post {
            client.onPageStarted(view, url, null)
            val page = runCatching { String(fetch(url)) }.getOrDefault("") // a page that can't be had shows nothing
            Regex("""(?:src|href)="([^"]+)"""").findAll(page).forEach { runCatching { fetch(URL(URL(url), it.groupValues[1]).toString()) } }
            client.onPageFinished(view, url)
        }
    }

    @Suppress("DEPRECATION")
    private fun fetch(url: String): ByteArray =
        webViewClient?.shouldInterceptRequest(view, url)?.data?.readBytes() ?: URL(url).readBytes()
}
