/*
 * Keeps at most one cached open ad and decides when to load, show and replace it. A load cycle
 * starts only when the feature is enabled on both server and client, the app is in the foreground
 * and online, and no load or ad exists. A failed cycle schedules a retry from the retry policy; a
 * successful one resets that policy. Toggle, lifecycle and network streams restart loading, while
 * the cached ad's state stream drives replacement and flows out through the callback relay.
 */
package com.lorrafen.ads.controller.openad

import android.app.Activity
import com.lorrafen.ads.analytics.impression.ImpressionIdSource
import com.lorrafen.ads.control.FeatureToggle
import com.lorrafen.ads.control.RetryDelayProvider
import com.lorrafen.ads.controller.openad.config.OpenAdConfig
import com.lorrafen.ads.controller.openad.di.OpenAdDependencies
import com.lorrafen.ads.controller.openad.logging.OpenAdLogger
import com.lorrafen.ads.controller.openad.settings.OpenAdSettings
import com.lorrafen.ads.rx.isMainThread
import com.lorrafen.activity.state.ActivityProvider
import com.lorrafen.lifecycle.state.ApplicationStateSource
import com.lorrafen.net.ConnectivityMonitor
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

internal class OpenAdManager(
    di: OpenAdDependencies,
) : ConfigurableOpenAdController {

    private val lifecycle: ApplicationStateSource = di.applicationTracker
    private val activityProvider: ActivityProvider = di.activityTracker
    private val networkChecker: ConnectivityMonitor = di.connectionManager
    private val impression: ImpressionIdSource = di.impressionIdHolder
    private val settings: FeatureToggle = di.toggle
    private val retryPolicy: RetryDelayProvider = di.retryTimeout
    private val cycleTracker: OpenAdLogger = di.logger
    private val adLoader: AdLoader2 = di.openAdProvider
    private val stateRelay: OpenAdCallbackRelay = di.callback

    override var config: OpenAdConfig = di.initialConfig
        set(value) {
            // Equal configs are ignored; otherwise the server flag and retry strategy are pushed
            // into the toggle and the retry policy.
            if (field == value) return

            OpenAdSettings.logger.logInfo("New config received: $value")

            field = value
            settings.isServerEnabled = value.isEnabled
            retryPolicy.strategy = value.retryStrategy
        }

    override val stateObservable: Observable<Int>
        get() = stateRelay.stateObservable

    /**
     * Volatile because tryLoad may run off the main thread.
     */
    @Volatile
    private var loading: Boolean = false
    private var currentAd: OpenAd? = null
    private var cacheDisposable: Disposable? = null
    private var loadDisposable: Disposable? = null

    init {
        // This first attempt runs before any trigger stream is subscribed.
        tryLoad()

        settings.observeEnabled()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onEnabledChanged(it) }
        lifecycle.asObservable(true)
            .subscribe { onStateCommand(it) }
        networkChecker.observeNetworkAvailability()
            .skip(1)
            .filter { it }
            .subscribe { onRetryTrigger(it) }
    }

    override fun enable() {
        settings.isClientEnabled = true
    }

    override fun disable() {
        settings.isClientEnabled = false
    }

    override fun isLoaded(): Boolean {
        return currentAd != null
    }

    override fun show(): Boolean {
        val log = OpenAdSettings.logger
        log.logInfo("Show attempt")

        if (!settings.isServerEnabled) {
            log.logInfo("Show attempt failed: disabled on server.")
            return false
        }
        if (!settings.isClientEnabled) {
            log.logInfo("Show attempt failed: disabled locally.")
            return false
        }

        // Counted only once both enable flags pass; any later false result is paired with
        // logNeededFailed.
        cycleTracker.logNeeded()

        val activity: Activity? = activityProvider.resumedActivity
        if (activity == null) {
            log.logInfo("Show attempt failed: no resumed activity.")
            return false
        }

        // An ad still in SHOW_REQUESTED, PLAYING or CLICKED is not shown again. With no ad,
        // canShow yields null, so showNow runs and returns false.
        val result: Boolean = if (currentAd?.canShow() == true) {
            log.logWarning("Show attempt failed: already showing.")
            false
        } else if (isMainThread()) {
            showNow(activity)
        } else {
            // From a background thread, the caller blocks until the main thread runs showNow; any
            // error counts as not shown.
            Single.fromCallable {
                showNow(activity)
            }
                .subscribeOn(AndroidSchedulers.mainThread())
                .onErrorReturnItem(false)
                .blockingGet()
        }

        if (!result) {
            cycleTracker.logNeededFailed()
        }
        return result
    }

    private fun showNow(activity: Activity): Boolean {
        // When not forced, this ends a running cycle only if an ad is already cached.
        interruptLoad(isForced = false)
        val isShown = currentAd?.show(activity) ?: false
        if (isShown) {
            impression.reset()
        } else {
            OpenAdSettings.logger.logInfo("Show attempt failed: not cached.")
        }
        return isShown
    }

    /**
     * Tries to cache if we have connection, app in
     * foreground and ad is absent.
     */
    private fun tryLoad() {
        val log = OpenAdSettings.logger
        log.logFine("Load attempt")
        // Any pending retry is cancelled first, even when this attempt is then refused. A refused
        // attempt schedules no new retry, so loading resumes only on another trigger.
        cancelScheduled()

        if (!settings.isServerEnabled) {
            log.logInfo("Load attempt failed: disabled on server.")
            return
        }
        if (!settings.isClientEnabled) {
            log.logInfo("Load attempt failed: disabled locally.")
            return
        }
        if (!lifecycle.isInForeground()) {
            log.logInfo("Load attempt failed: app in background.")
            return
        }
        if (!networkChecker.isNetworkAvailable) {
            log.logInfo("Load attempt failed: no connection.")
            return
        }
        if (loading) {
            log.logInfo("Load attempt failed: already loading.")
            return
        }
        if (currentAd != null) {
            log.logInfo("Load attempt failed: already loaded.")
            return
        }

        // Set before startLoad runs or is posted, so a second tryLoad in between is refused as
        // already loading.
        setLoading(true)
        log.logInfo("Load cycle started: ${impression.id}")
        cycleTracker.logRequest()
        if (isMainThread()) {
            startLoad()
        } else {
            Completable.fromAction { startLoad() }
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe()
        }
    }

    private fun startLoad() {
        // A posted start is dropped if the cycle ended in the meantime, for example after a forced
        // interrupt.
        if (!loading) return

        loadDisposable = adLoader.load(impression.id, config.adUnitId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onLoadResult(it) },
                { onLoadError(it) }
            )
    }

    private fun onLoadResult(result: LoadResult) {
        OpenAdSettings.logger.logInfo("Load finished with $result")

        when (result) {
            is LoadResult.Success -> {
                // The ad is stored before finishing, so finishLoadCycle sees it and takes the
                // success branch.
                setCurrentAd(result.openAd)
                finishLoadCycle()
            }

            is LoadResult.Failure -> {
                // Failure and onLoadError both end the cycle with no ad, which schedules a retry.
                finishLoadCycle()
            }
        }
    }

    private fun onLoadError(error: Throwable) {
        OpenAdSettings.logger.logSevereWithThrowable("Load finished with exception", error)
        finishLoadCycle()
    }

    private fun scheduleCache() {
        // The delay comes from the strategy set through config and is reset after each successful
        // cycle.
        val delayMs: Long = retryPolicy.nextDelay()
        OpenAdSettings.logger.logFine("Schedule cache in: $delayMs")
        // Completable.timer fires on RxJava's computation scheduler, so the result is moved to the
        // main thread and tryLoad runs there.
        cacheDisposable = Completable.timer(delayMs, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { tryLoad() }
    }

    private fun setLoading(value: Boolean) {
        if (!value) {
            // Disposing drops the loader subscription, so a result arriving after the cycle ended
            // is not delivered.
            loadDisposable?.dispose()
            loadDisposable = null
        }
        loading = value
    }

    private fun setCurrentAd(ad: OpenAd?) {
        // The old ad is destroyed first. Its DESTROYED state reaches onAdStateChanged later, on
        // the main thread.
        currentAd?.destroy()

        currentAd = ad
        if (ad != null) {
            // The BehaviorSubject replays the new ad's current state; an IDLE ad makes the relay
            // emit CACHED.
            ad.stateObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { onAdStateChanged(it) }
        }
    }

    private fun cancelScheduled() {
        cacheDisposable?.dispose()
        cacheDisposable = null
    }

    private fun finishLoadCycle() {
        // Later calls after the cycle has ended return here, so each cycle is counted once.
        if (!loading) return

        OpenAdSettings.logger.logInfo("Load cycle finished: ${impression.id}")
        setLoading(false)

        if (currentAd != null) {
            cycleTracker.logCached()
            retryPolicy.reset()
        } else {
            cycleTracker.logFailed()
            scheduleCache()
        }
    }

    private fun interruptLoad(isForced: Boolean) {
        if (!loading) return

        // A forced interrupt with no cached ad takes the failure branch, which logs a failed cycle
        // and schedules a retry.
        if (isForced) {
            OpenAdSettings.logger.logInfo("Load cycle interrupted: ${impression.id}")
            finishLoadCycle()
        } else {
            currentAd?.let {
                OpenAdSettings.logger.logInfo("Load cycle interrupted: ${impression.id}")
                finishLoadCycle()
            }
        }
    }

    private fun onEnabledChanged(isEnabled: Boolean) {
        if (isEnabled) {
            tryLoad()
        } else {
            interruptLoad(isForced = true)
            currentAd?.let {
                // An ad that is showing is kept, so its close still reaches onAdStateChanged.
                if (!it.canShow()) {
                    setCurrentAd(null)
                }
            }
        }
    }

    private fun onStateCommand(command: Int) {
        // application state events from the lifecycle source
        when (command) {
            // Only these two codes act; any other value is ignored.
            101 -> tryLoad()
            100 -> cancelScheduled()
        }
    }

    private fun onRetryTrigger(isAvailable: Boolean) {
        // The value is always true here because of the filter in init.
        tryLoad()
    }

    private fun onAdStateChanged(@OpenAdState value: Int) {
        when (value) {
            // A finished ad is dropped, its state forwarded, and a replacement load attempted. The
            // relay has no branch for EXPIRED, so EXPIRED emits nothing there.
            OpenAdState.EXPIRED,
            OpenAdState.PLAYBACK_ERROR,
            OpenAdState.CLOSED -> {
                setCurrentAd(null)
                stateRelay.publish(value)
                tryLoad()
            }

            OpenAdState.DESTROYED -> {
                // Forwarded only if no replacement is cached, because a replaced ad's DESTROYED
                // arrives after setCurrentAd has run.
                if (currentAd == null) {
                    stateRelay.publish(value)
                }
            }

            else -> {
                // IDLE, SHOW_REQUESTED, PLAYING and CLICKED pass through; the relay maps them to
                // CACHED, nothing, SHOWN and CLICKED.
                stateRelay.publish(value)
            }
        }
    }
}
