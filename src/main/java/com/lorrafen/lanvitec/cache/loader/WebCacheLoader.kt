/*
 * Finds the resources a campaign page needs by loading it in an off-screen WebView and recording
 * every URL the page requests. prepare creates the WebView on the main thread with caching off and
 * JavaScript on, sized to the given resolution. loadUrls then loads the campaign URL, answers
 * every request except the page itself with an empty response, and emits each requested URL. The
 * stream completes when the campaign page finishes, and fails with a CacheException on a WebView
 * error or on timeout. Cancelling it stops loading and detaches the client, and dispose destroys
 * the WebView on the main thread.
 */
package com.lorrafen.lanvitec.cache.loader

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.os.Build
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.RequiresApi
import com.lorrafen.lanvitec.cache.error.CacheException
import com.lorrafen.lanvitec.log.LanviTecLog
import com.lorrafen.lanvitec.model.CacheableCampaign
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.ByteArrayInputStream
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

@SuppressLint("SetJavaScriptEnabled")
internal class WebCacheLoader(
        private val context: Context
) : CacheLoader {

    /**
     * Set on the main thread by prepare and cleared by dispose; loadCampaignPage fails the stream
     * while it is still null.
     */
    private var webView: WebView? = null

    /**
     * subscribe returns at once, so the WebView exists only after the main thread has run the
     * action.
     */
    override fun prepare(resolution: Point) {
        Completable.fromAction {
            createWebView(resolution)
        }
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe()
    }

    /**
     * URLs are gathered until the page completes, then de-duplicated in first-seen order: requests
     * for a, b, a give [a, b]. The timeout covers the whole collection, and a TimeoutException
     * becomes CacheException(ERROR_TIMEOUT) so callers see a single error type.
     */
    override fun loadUrls(campaign: CacheableCampaign): Single<List<String>> {
        return innerUrlsStream(campaign.urlToCache)
                .toList()
                .map { distinctUrls(it) }
                .timeout(TimeoutCollectUrlSeconds, TimeUnit.SECONDS)
                .onErrorResumeNext { mapTimeoutError(it) }
    }

    private fun createWebView(resolution: Point) {
        val webView = WebView(context)
        with(webView.settings) {
            cacheMode = WebSettings.LOAD_NO_CACHE
            javaScriptEnabled = true
        }
        // Gives the view the requested width and height, so the page lays out at that size without
        // being attached to a window.
        webView.layout(0, 0, resolution.x, resolution.y)
        this.webView = webView
    }

    private fun distinctUrls(urls: List<String>): List<String> {
        return urls.distinct()
    }

    private fun mapTimeoutError(error: Throwable): SingleSource<List<String>> {
        return if (error is TimeoutException) {
            Single.error(CacheException(WebViewClient.ERROR_TIMEOUT))
        } else {
            Single.error(error)
        }
    }

    private fun innerUrlsStream(campaignUrl: String): Observable<String> {
        // Loading starts on subscription, on the main thread, as WebView requires.
        return Observable.create<String> { emitter -> loadCampaignPage(campaignUrl, emitter) }
                // WebView callbacks may arrive on different threads
                .serialize()
                .subscribeOn(AndroidSchedulers.mainThread())
    }

    private fun loadCampaignPage(campaignUrl: String, emitter: ObservableEmitter<String>) {
        try {
            val webView = requireNotNull(webView)

            webView.webViewClient = object : WebViewClient() {

                override fun shouldInterceptRequest(
                        view: WebView?,
                        request: WebResourceRequest?
                ): WebResourceResponse? {

                    LanviTecLog.v("cache: shouldInterceptRequest: ${request?.url}")

                    // Every request URL is emitted, the page's own included. The page itself loads
                    // normally because null is returned, while each other request gets an empty
                    // response, so it is recorded but not fetched.
                    request?.url?.let { if (!emitter.isDisposed) emitter.onNext(it.toString()) }
                    return if (request?.url?.toString() == campaignUrl) {
                        null
                    } else {
                        WebResourceResponse("", "", ByteArrayInputStream("".toByteArray()))
                    }
                }

                // Older callback form that receives only the URL string; it is handled the same
                // way as the request-based form.
                override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
                    LanviTecLog.v("cache: shouldInterceptRequest: $url")

                    url?.let { if (!emitter.isDisposed) emitter.onNext(it) }
                    return if (url == campaignUrl) {
                        null
                    } else {
                        WebResourceResponse("", "", ByteArrayInputStream("".toByteArray()))
                    }
                }

                override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    LanviTecLog.v("cache: onPageStarted $url")
                }

                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    LanviTecLog.v("cache: onPageFinished: $url")
                    // Only the campaign URL's own finish completes the stream; finishes reported
                    // for other URLs are ignored.
                    if (!emitter.isDisposed && url == campaignUrl) {
                        emitter.onComplete()
                    }
                }

                override fun onReceivedError(
                        view: WebView,
                        errorCode: Int,
                        description: String,
                        failingUrl: String
                ) {
                    super.onReceivedError(view, errorCode, description, failingUrl)
                    LanviTecLog.v("cache: onPageErrorReceived $description")
                    if (!emitter.isDisposed) {
                        // Any reported load error fails the whole stream with the WebView's error
                        // code.
                        emitter.onError(CacheException(errorCode))
                    }
                }

                @RequiresApi(Build.VERSION_CODES.M)
                override fun onReceivedError(
                        view: WebView,
                        request: WebResourceRequest,
                        error: WebResourceError
                ) {
                    super.onReceivedError(view, request, error)
                    LanviTecLog.v("cache: onPageErrorReceived ${error.description}")
                    if (!emitter.isDisposed) {
                        emitter.onError(CacheException(error.errorCode))
                    }
                }
            }

            // On dispose or timeout, stopping is posted to the WebView's thread. Replacing the
            // client then keeps later callbacks away from this emitter.
            emitter.setCancellable { postStopLoading(webView) }

            LanviTecLog.v("cache: load started url: $campaignUrl")

            webView.loadUrl(campaignUrl)
        } catch (e: Exception) {
            // Covers a missing WebView from requireNotNull and any failure while setting up the
            // client or starting the load.
            emitter.onError(e)
        }
    }

    private fun postStopLoading(webView: WebView) {
        webView.post { stopAndResetClient(webView) }
    }

    private fun stopAndResetClient(webView: WebView) {
        webView.stopLoading()
        webView.webViewClient = WebViewClient()
    }

    private fun destroyWebView() {
        webView?.destroy()
        webView = null
    }

    /**
     * After this, loadUrls fails until prepare creates a new WebView.
     */
    override fun dispose() {
        Completable.fromAction {
            destroyWebView()
        }
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe()
    }

    companion object {
        private const val TimeoutCollectUrlSeconds = 60L
    }
}
