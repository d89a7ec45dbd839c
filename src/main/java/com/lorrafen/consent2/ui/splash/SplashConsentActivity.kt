/*
 * Holds the splash screen until the consent flow and every registered external flow report
 * finished while the activity is resumed, then starts the main activity and closes the splash.
 * Three triggers lead to tryFinishSplashFlow, which rechecks every condition each time: the
 * ON_RESUME event, the consent callback, and any external flow's listener. Subclasses register
 * extra flows with registerFlow and supply startMainActivity.
 */
package com.lorrafen.consent2.ui.splash

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import com.lorrafen.consent2.R
import com.lorrafen.consent2.ui.consent.ConsentActivity
import com.lorrafen.unity.UnityReflection
import com.lorrafen.consent.log.ConsentLog
import kotlinx.coroutines.launch

/**
 * Orchestrates consent widgets flow and Splash activity lifecycle.
 */
public abstract class SplashConsentActivity : ConsentActivity() {

    /**
     * No listener is ever set on this observable, so its completion is acted on only through the
     * direct call in onConsentFlowFinished.
     */
    private val consentSplashFlow = MutableSplashFlowObservable("consentFlow")
    private val externalSplashFlowSet = mutableSetOf<SplashFlowObservable>()

    init {
        // Observing from init means flows that finish while paused are still acted on once the
        // activity resumes.
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                tryFinishSplashFlow()
            }
        })
    }

    final override fun finish() {
        // This only logs; closing goes ahead either way.
        if (!consentSplashFlow.isFinished) {
            ConsentLog.logger.error("[SplashConsentActivity] finish is called before consent flow finished. Wait for startMainActivity method to be called first")
        }
        super.finish()
    }

    final override fun onConsentFlowFinished() {
        ConsentLog.logger.info("[SplashConsentActivity] Consent flow finished")
        consentSplashFlow.markFinished()
        // Needed because markFinished notifies nobody for this observable.
        tryFinishSplashFlow()
    }

    override fun onDestroy() {
        // Detaching listeners stops flows that finish later from calling into a destroyed
        // activity.
        externalSplashFlowSet.forEach {
            it.finishedListener = null
        }
        externalSplashFlowSet.clear()

        super.onDestroy()
    }

    /**
     * Add an obesrvable which should be finished before preceeding to the main activity.
     */
    protected fun registerFlow(state: SplashFlowObservable) {
        // A duplicate registration is rejected by the set and keeps its existing listener.
        if (!externalSplashFlowSet.add(state)) {
            ConsentLog.logger.warning("[SplashConsentActivity] ObservableBoolean already registered")
            return
        }
        // Overwrites any listener the observable already had; onDestroy clears it again.
        state.finishedListener = SplashFlowObservable.FinishedListener { tryFinishSplashFlow() }
    }

    private fun tryFinishSplashFlow() {
        ConsentLog.logger.info("[SplashConsentActivity] try finish splash flow")

        // A finish requested while not resumed is dropped here and retried by the ON_RESUME
        // observer.
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            ConsentLog.logger.info("[SplashConsentActivity] finish splash flow skipped: not resumed")
            return
        }

        if (!consentSplashFlow.isFinished) {
            ConsentLog.logger.info("[SplashConsentActivity] finish splash flow skipped: consent flow not finished")
            return
        }

        // With no registered flows, all returns true, so only the consent flow gates finishing.
        if (!externalSplashFlowSet.all { it.isFinished }) {
            ConsentLog.logger.info("[SplashConsentActivity] finish splash flow skipped: not all flows finished, state=$externalSplashFlowSet")
            return
        }

        ConsentLog.logger.info("[SplashConsentActivity] finish splash flow")
        // Launching in lifecycleScope ties the work to the activity, so it is cancelled if the
        // activity is destroyed first.
        lifecycleScope.launch {
            onEasyFlowFinished()
            startMainActivity()
            finish()

            //Overrides transition form splash to main activity
            if (UnityReflection.isUnityApp()) {
                overridePendingTransition(0, 0) //No animation
            } else {
                overridePendingTransition(R.anim.b, R.anim.c)
            }
        }
    }

    /**
     * Called after all [SplashFlowObservable] was in a finish state.
     */
    protected abstract fun startMainActivity()
}
