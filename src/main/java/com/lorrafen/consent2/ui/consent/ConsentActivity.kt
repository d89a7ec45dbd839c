/*
 * Hosts the consent flow in a portrait-locked activity. On create it fetches the consent manager,
 * installs a fragment factory and theme, and uses a saved process id to decide whether to discard
 * restored state. A view model built from the consent manager and the intent's mode drives the
 * flow: a consent result hides the full-screen splash and slides the content in, and the finish
 * event animates everything out and then finishes. The navigator is bound to the consent manager's
 * holder only from fragment resume until pause.
 */
package com.lorrafen.consent2.ui.consent

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Process
import android.view.View
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.annotation.CallSuper
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.animation.ConsentAnimator
import com.lorrafen.analytics.EventRegistry
import com.lorrafen.consent.ConsentController as ConsentManager
import com.lorrafen.consent.log.ConsentLog
import com.lorrafen.consent.ui.setSystemBarsStyle
import com.lorrafen.consent2.ui.base.navigation.FragmentNavigator as ConsentNavigator
import com.lorrafen.consent2.ui.base.navigation.NavigatorBinder as ConsentNavigatorHolder
import com.lorrafen.consent2.R
import com.lorrafen.consent2.databinding.EbConsentActivityBinding
import com.lorrafen.extensions.getThemeBoolean
import com.lorrafen.extensions.getThemeResourceId
import com.lorrafen.extensions.restartApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class ConsentActivity : AppCompatActivity() {

    /**
     * Assigned first in onCreate; the view model factory, fragment factory and navigator holder
     * all read it.
     */
    private lateinit var consent: ConsentManager
    private lateinit var animationsHelper: ConsentAnimator

    private val binding: EbConsentActivityBinding by lazy(LazyThreadSafetyMode.NONE) {
        EbConsentActivityBinding.inflate(layoutInflater)
    }

    /**
     * The factory lambda runs on the first access of viewModel, which comes after consent is
     * assigned in onCreate.
     */
    @Suppress("LeakingThis")
    private val viewModel: ConsentViewModel by viewModels {
        ConsentViewModelFactory(
            consent = consent,
            openMode = getOpenMode(),
        )
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run first because the fragment factory and view model below read consent.
        fixApplicationNotInitialized()

        animationsHelper = ConsentAnimator(this)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // Set before super.onCreate so that fragments restored from saved state are built by this
        // factory.
        supportFragmentManager.fragmentFactory = ConsentFragmentFactory(
            context = applicationContext,
            consent = consent,
            analytics = EventRegistry,
            openMode = getOpenMode(),
        )
        // Applied before super.onCreate and setContentView so that inflated views use this theme.
        setTheme(getConsentThemeResId())
        // Back presses advance the flow through the view model instead of closing the activity.
        onBackPressedDispatcher.addCallback(this) {
            viewModel.openNextStep()
        }
        // A missing bundle gives null and a missing key gives -1, and both count as a new process.
        // Example: state saved with pid 1234 and restored in a process with pid 5678 is treated as
        // new, so stale fragments are dropped.
        val applicationPid = savedInstanceState?.getInt(BUNDLE_KEY_PROCESS_PID, -1)
        val currentPid = Process.myPid()
        val isNewProcess = applicationPid == null || applicationPid != currentPid
        if (isNewProcess) {
            // Avoid instance state restoration
            super.onCreate(null)

            viewModel.onStart(isNewProcess)
            viewModel.onEasySplashFlowFinished()
            setContentView(binding.root)
            // In a new process, only NORMAL mode shows the full-screen splash; other modes go
            // straight to the content.
            setupFullScreenBg(getOpenMode() == ConsentMode.NORMAL) //do not show bg in other modes
        } else {
            // The pid matches, as after a configuration change, so saved fragments are restored
            // and the splash is skipped.
            super.onCreate(savedInstanceState)

            viewModel.onStart(isNewProcess)
            setContentView(binding.root)
            setupFullScreenBg(false)
        }

        // Every result emission hides the splash and reveals the content.
        viewModel.consentResult.observe(this) {
            setupFullScreenBg(false)
        }

        viewModel.finishEvent.observe(this) {
            onConsentFlowFinishedInternal()
        }
    }

    /**
     * Subclasses may override this. By default it fades the easy splash, waits 300 ms and then
     * finishes.
     */
    protected open fun onConsentFlowFinished() {
        ConsentLog.i("[ConsentActivity] Consent flow finished")
        lifecycleScope.launch {
            onEasyFlowFinished()
            finish()
        }
    }

    /**
     * Unbound before pausing so the holder drops this activity's navigator; it is bound again in
     * onResumeFragments.
     */
    override fun onPause() {
        getConsentNavigatorHolder().unbind()
        super.onPause()
    }

    override fun onResumeFragments() {
        super.onResumeFragments()

        // Bound only once fragments have resumed, so navigation runs against an active fragment
        // manager.
        getConsentNavigatorHolder().bind(navigator)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onCreate to tell a same-process recreation from a process restart.
        outState.putInt(BUNDLE_KEY_PROCESS_PID, Process.myPid())
    }

    @DrawableRes
    private fun getBgDrawableResId(): Int {
        return getThemeResourceId(
            attributeResId = R.attr.a,
            defaultResId = R.color.a
        )
    }

    @StyleRes
    private fun getConsentThemeResId(): Int {
        return getThemeResourceId(
            attributeResId = R.attr.d,
            defaultResId = R.style.a
        )
    }

    protected suspend fun onEasyFlowFinished() {
        animationsHelper.hideWithFade(view = binding.easySplash)
        // The 300 ms pause gives the fade time to run before the caller finishes the activity.
        withContext(Dispatchers.Main) {
            delay(300L)
        }
    }

    private fun onConsentFlowFinishedInternal() {
        // The content slides out and the app splash fades out before the overridable finish hook
        // runs.
        animationsHelper.slideOutView(view = binding.content.root)
        animationsHelper.hideWithFade(view = binding.appSplash)

        onConsentFlowFinished()
    }

    /**
     * Fetch consent manager instance.
     */
    private fun fixApplicationNotInitialized() {
        // If get throws IllegalArgumentException, the app is restarted through restartApp.
        try {
            consent = ConsentManager.get()
        } catch (ex: IllegalArgumentException) {
            restartApp()
        }
    }

    /**
     * Shows the full-screen easy-consent splash, or hides it
     * and then shows the content.
     */
    private fun setupFullScreenBg(show: Boolean) {
        if (show) {
            //show full-screen bg
            setSystemBarsStyle(isDark = !getThemeBoolean(R.attr.c))
            animationsHelper.showWithFade(view = binding.easySplash)
        } else {
            //hide full-screen bg
            if (binding.easySplash.visibility == View.VISIBLE) {
                animationsHelper.hideWithFade(view = binding.easySplash) {
                    showContent()
                }
            } else {
                binding.easySplash.clearAnimation()
                showContent()
            }
        }
    }

    private fun showContent() {
        // When this flag is false, the app splash gets the theme background drawable and fades in.
        if (!resources.getBoolean(R.bool.a)) {
            binding.appSplash.setImageResource(getBgDrawableResId())
            animationsHelper.showWithFade(view = binding.appSplash)
        }
        animationsHelper.slideInView(binding.content.root)
        setSystemBarsStyle() //reset status bar style after full-screen bg
    }

    /**
     * Created lazily on its first bind in onResumeFragments.
     */
    private val navigator: ConsentNavigator by lazy {
        ConsentNavigator(
            activity = this,
            containerId = R.id.w,
        )
    }

    private fun getOpenMode(): ConsentMode {
        // A missing extra, or one of another type, gives null, so the mode falls back to NORMAL.
        val mode = intent.getSerializableExtra(EXTRA_MODE) as? ConsentMode
        return mode ?: ConsentMode.NORMAL
    }

    private fun getConsentNavigatorHolder(): ConsentNavigatorHolder = consent.navigation

    companion object {
        private const val BUNDLE_KEY_PROCESS_PID = "processPid"
        private const val EXTRA_MODE = "mode"

        /**
         * Stores the mode as a Serializable extra under EXTRA_MODE, which getOpenMode reads back.
         */
        private fun Context.startWithMode(mode: ConsentMode) {
            Intent(this, ConsentActivity::class.java)
                .apply { putExtra(EXTRA_MODE, mode) }
                .let { startActivity(it, null) }
        }

        fun launchUpdate(context: Context) {
            context.startWithMode(mode = ConsentMode.UPDATE)
        }

        fun launchPrivacyPolicy(context: Context) {
            context.startWithMode(mode = ConsentMode.PRIVACY_POLICY)
        }

        fun launchTerms(context: Context) {
            context.startWithMode(mode = ConsentMode.TERMS)
        }

        fun launchPrivacySettings(context: Context) {
            context.startWithMode(mode = ConsentMode.PRIVACY_SETTINGS)
        }
    }
}
