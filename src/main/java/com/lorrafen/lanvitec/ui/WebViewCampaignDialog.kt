/*
 * Hosts a campaign in a web view and locks the activity's screen orientation while the fragment is
 * resumed, restoring the earlier orientation on pause. For cacheable campaigns, onCreateView looks
 * up cache state, which picks both the web view client and the forced orientation. The load
 * callbacks push 1 and 2 into pageState, and a load error shows the close button. After the view
 * is created on API 28 and up, a one-shot layout observer reads the display cutout's top inset and
 * moves the close button down by that amount. onDestroyView clears the web view, destroys it and
 * drops the reference.
 */
package com.lorrafen.lanvitec.ui

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.os.Build.VERSION.SDK_INT
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorrafen.lanvitec.R
import campaign.cache.NortaBexState
import com.lorrafen.lanvitec.log.LanviTecLog
import com.lorrafen.lanvitec.model.CacheableCampaign
import com.lorrafen.lanvitec.model.Campaign
import com.lorrafen.lanvitec.ui.view.CircleCountdownView
import com.lorrafen.lanvitec.ui.webview.CacheWebViewClient
import com.lorrafen.lanvitec.ui.webview.DefaultWebViewClient
import com.lorrafen.lanvitec.ui.webview.VideoPosterChromeClient
import com.lorrafen.lanvitec.ui.webview.WebViewCallback
import com.lorrafen.extensions.clearWebView
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject

internal abstract class WebViewCampaignDialog<CampaignT : Campaign> : BaseCampaignFragment<CampaignT>() {

    // Page state: 0 while idle, 1 and 2 are reported by the web view client callback
    val pageState: BehaviorSubject<Int> = BehaviorSubject.createDefault(0)

    /**
     * Set in onCreateView and reset to null in onDestroyView, so callers reach it through safe
     * calls.
     */
    var webView: WebView? = null
        private set
    /**
     * Holds the activity's requestedOrientation as it was before the first lock, and is written
     * back in onPause.
     */
    private var savedOrientation: Int = 0
    /**
     * Guards savedOrientation, so a second lock (from onActivityCreated, then from onResume) does
     * not replace the original value with the locked one.
     */
    private var orientationLocked = false
    private var orientationConfig: NortaBexState? = null

    lateinit var buttonClose: CircleCountdownView

    private fun observeOnGlobalLayout(view: View): Single<Unit> =
        Single.create<Unit> { emitter ->
            val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener removes itself first, so the Single succeeds only once, on the
                    // first layout pass. setCancellable removes it if the Single is disposed
                    // before that pass.
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    emitter.onSuccess(Unit)
                }
            }
            view.viewTreeObserver.addOnGlobalLayoutListener(listener)
            emitter.setCancellable {
                view.viewTreeObserver.removeOnGlobalLayoutListener(listener)
            }
        }

    private fun applyOrientationLock() {
        val cachedOrientationMode = orientationConfig
            ?.orientation
        // For example, a cached LANDSCAPE leads to SENSOR_LANDSCAPE. With no cache state, the
        // current configuration orientation is kept but can still flip between the two sensor
        // directions.
        val orientationMode = when (cachedOrientationMode) {
            NortaBexState.CampaignOrientation.PORTRAIT -> {
                Configuration.ORIENTATION_PORTRAIT
            }
            NortaBexState.CampaignOrientation.LANDSCAPE -> {
                Configuration.ORIENTATION_LANDSCAPE
            }
            else -> {
                resources.configuration.orientation
            }
        }
        val activity = requireActivity()
        if (!orientationLocked) {
            savedOrientation = activity.requestedOrientation
        }
        orientationLocked = true
        // Any value other than portrait, including an undefined configuration orientation, maps to
        // sensor landscape.
        activity.requestedOrientation = when (orientationMode) {
            Configuration.ORIENTATION_PORTRAIT -> {
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            }
            else -> {
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            }
        }
    }

    // Internal

    private fun observeSafeInsetTop(): Single<Int> {
        val view = view
        // With no view there is no layout to wait for, so the inset is reported as 0.
        if (view == null) {
            return Single.just(0)
        }

        return observeOnGlobalLayout(view)
            .map {
                // displayCutout exists only from API 28. Older devices, or a missing window or
                // cutout, give 0.
                if (SDK_INT >= 28) {
                    dialog
                        ?.window
                        ?.decorView
                        ?.rootWindowInsets
                        ?.displayCutout
                        ?.safeInsetTop ?: 0
                } else {
                    0
                }
            }
    }

    private fun observeCutout() {
        if (SDK_INT >= 28) {
            observeSafeInsetTop()
                .filter { it > 0 }
                .doOnSuccess {
                    buttonClose.run {
                        val layoutParams = layoutParams as ConstraintLayout.LayoutParams
                        // The inset is added to the current margin. For example, a 16 px margin
                        // and a 24 px cutout give 40.
                        layoutParams.topMargin += it
                        setLayoutParams(layoutParams)
                    }
                }
                .doOnError {
                    LanviTecLog.error("Error on CutOut detection")
                }
                .subscribe()
        }
    }

    protected fun showCloseButton() {
        buttonClose.run {
            setImage(BitmapFactory.decodeResource(this@WebViewCampaignDialog.resources, R.drawable.ic_close))
            setOnClickListener { dismiss() }
            visibility = View.VISIBLE
        }
    }

    // Lifecycle

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        applyOrientationLock()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_web_campaign, container, false)

        val campaign = campaign
        // Only cacheable campaigns get cache state. It decides the orientation lock and which web
        // view client is used.
        val cacheState =
            if (campaign is CacheableCampaign) cacheStateProvider.getCacheState(campaign) else null
        orientationConfig = cacheState

        val webViewCallback = object : WebViewCallback {
            override fun onLoadStarted() {
                pageState.onNext(1)
            }

            override fun onLoadFinished() {
                pageState.onNext(2)
            }

            override fun onLoadError() {
                showCloseButton()
            }
        }

        buttonClose = view.findViewById(R.id.closeAction)!!
        webView = view.findViewById<WebView>(R.id.webView)!!.apply {
            settings.javaScriptEnabled = true
            // The web view skips its own HTTP cache for every load.
            settings.cacheMode = WebSettings.LOAD_NO_CACHE
            // Lets media start playing without a tap from the user.
            settings.mediaPlaybackRequiresUserGesture = false
            webChromeClient = VideoPosterChromeClient()
            webViewClient = if (cacheState != null) {
                CacheWebViewClient(context, webViewCallback, cacheState)
            } else {
                DefaultWebViewClient(webViewCallback)
            }
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The web view is cleared before it is destroyed, and the reference is then dropped so
        // that later safe calls do nothing.
        webView?.clearWebView(true)
        webView?.destroy()
        webView = null
    }

    override fun onPause() {
        webView?.onPause()
        // The activity gets back the orientation it had before the lock.
        activity?.requestedOrientation = savedOrientation
        // Resetting this lets the next applyOrientationLock record the activity's orientation
        // again.
        orientationLocked = false
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView?.onResume()
        // Locks again, because onPause restored the original orientation.
        applyOrientationLock()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeCutout()
    }
}
