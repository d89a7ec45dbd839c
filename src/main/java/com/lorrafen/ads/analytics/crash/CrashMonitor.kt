/*
 * Watches the app for ad crashes and ANRs and keeps what is needed to report them in the safety
 * settings. At construction it reads the enabled flag and, if it is set, logs a crash from the
 * stored impression, memory snapshot and per-type load states. Only then does it start keeping
 * that flag in step with the foreground state. Meanwhile it stores impressions and load states
 * from all controllers, runs an ANR watchdog while in the foreground, and installs an
 * uncaught-exception handler that saves a memory snapshot.
 */
package com.lorrafen.ads.analytics.crash

import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.AdImpressionInfo
import com.lorrafen.ads.analytics.crash.memory.CrashMemoryData
import com.lorrafen.ads.controller.AdController
import com.lorrafen.ads.controller.state.LoadStateInfo
import com.lorrafen.ads.safety.AnrWatchdog
import com.lorrafen.ads.safety.info.toSafetyInfo
import com.lorrafen.ads.safety.state.SafetyState
import com.lorrafen.clock.TimeProvider
import com.lorrafen.lifecycle.state.ApplicationStateSource
import com.lorrafen.rx.Option
import com.lorrafen.rx.Some
import com.lorrafen.stability.core.StabilityService
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlin.system.exitProcess

internal class CrashMonitor(
        private val applicationTracker: ApplicationStateSource,
        private val adControllerInfoProviders: List<AdController>,
        private val safetySettings: SafetyState,
        private val logger: CrashLogger,
        private val calendar: TimeProvider,
        private val stability: StabilityService
) : CrashTimeProvider {

    private var anrDisposable: Disposable? = null

    /**
     * Both foreground streams pass through distinctUntilChanged, so the watchdog is started or
     * stopped, and the flag written, once per real change.
     */
    init {
        // 101 is the foreground application state
        applicationTracker.asObservable(startWithCurrent = true)
                .map { it == 101 }
                .distinctUntilChanged()
                .subscribe { applicationForegroundStateChanged(it) }

        // The crash check reads the enabled flag before subscribeToAnrToggle can overwrite it. The
        // toggle subscription starts only after that check completes, whether or not a crash was
        // logged.
        setupSubscriptions()
    }

    private fun crashHandler(
            defaultUncaughtExceptionHandler: Thread.UncaughtExceptionHandler?,
            t: Thread,
            e: Throwable
    ) {
        // Saves RAM and disk info at the moment of the crash, so the next construction can attach
        // it to the crash event.
        safetySettings.setCrashMemoryData(CrashMemoryData(
                stability.memoryInfo,
                stability.diskInfo
        ))

        // With no earlier handler the process ends with status 2. Otherwise the earlier handler
        // decides how the crash proceeds.
        if (defaultUncaughtExceptionHandler == null) {
            exitProcess(2) // Kill app
        } else {
            defaultUncaughtExceptionHandler.uncaughtException(t, e) // Forward to the previous handler
        }
    }

    private fun getCrashFlag(): Boolean {
        return safetySettings.isEnabled
    }

    /**
     * Passes only sessions that were interrupted.
     */
    private fun isCrashFlag(interrupted: Boolean): Boolean {
        return interrupted
    }

    /**
     * Sends the stored impression, memory snapshot and one load state per ad type, then records
     * the report time that secondsSinceStart counts from.
     */
    private fun sessionCrashed(debuggerAttached: Boolean) {
        logger.logCrash(
                safetyInfo = safetySettings.safetyInfo,
                crashMemoryData = safetySettings.crashMemoryData,
                bannerState = safetySettings.getLoadState(AdType.BANNER),
                interstitialState = safetySettings.getLoadState(AdType.INTERSTITIAL),
                rewardedState = safetySettings.getLoadState(AdType.REWARDED)
        )

        safetySettings.loadDuration = calendar.currentTime
    }

    /**
     * Handles impression updates.
     */
    private fun stabilityEventSubscription(event: Option<*>) {
        // Impressions from all controllers are merged, so the latest Some from any controller
        // replaces the stored info, and any other Option resets the settings.
        if (event is Some<*>) {
            safetySettings.setSafetyInfo((event.value as AdImpressionInfo).toSafetyInfo())
        } else {
            safetySettings.reset()
        }
    }

    private fun stateSubscription(state: LoadStateInfo) {
        // A state without a provider only records the active ad type. One with a provider is
        // stored as that type's load state, which sessionCrashed reads.
        if (state.provider == null) {
            safetySettings.setAdType(state.type)
        } else {
            safetySettings.setLoadState(state)
        }
    }

    private fun subscribeToAnrToggle() {
        applicationTracker.asObservable(startWithCurrent = true)
                .observeOn(Schedulers.io())
                .map { it == 101 }
                .distinctUntilChanged()
                .subscribe { isAnrEnabled(it) }
    }

    private fun isAnrEnabled(enable: Boolean) {
        safetySettings.isEnabled = enable
    }

    private fun applicationForegroundStateChanged(foreground: Boolean) {
        if (foreground) {
            // Every value the watchdog emits triggers one ANR report on the io scheduler.
            anrDisposable = Observable.create(AnrWatchdog())
                    .subscribeOn(Schedulers.io())
                    .subscribe { handleAnr() }
        } else {
            anrDisposable?.dispose()
            anrDisposable = null
        }
    }

    /**
     * Helper method to calculate seconds between time in the past and "now".
     *
     * @param timestamp Time in past.
     * @return Seconds between timestamp and now. Or -1 if timestamp is not positive.
     */
    private fun toSecondsSince(timestamp: Long): Long {
        // Example: a timestamp of 1000 and a current time of 6500 give 5500 ms, which truncates to
        // 5 seconds. Zero or a negative value yields -1.
        return if (timestamp > 0L) {
            val diff = calendar.currentTime - timestamp
            TimeUnit.MILLISECONDS.toSeconds(diff)
        } else {
            -1L
        }
    }

    private fun handleAnr() {
        // Takes the first controller, in list order, that has impression data. With none, null is
        // passed and the logger writes "no" as the type.
        val safetyInfo = adControllerInfoProviders
                .mapNotNull { it.getImpressionData() }
                .firstOrNull()
                ?.toSafetyInfo()

        logger.logAdAnr(safetyInfo)
        safetySettings.timestamp = calendar.currentTime
    }

    /**
     * Subscribe to events & handle data.
     */
    private fun setupSubscriptions() {
        // Crash monitor
        Single.fromCallable { getCrashFlag() }
                .subscribeOn(Schedulers.io())
                .filter { isCrashFlag(it) }

                .doOnSuccess { sessionCrashed(it) }

                .ignoreElement()
                .doOnComplete { subscribeToAnrToggle() }
                .subscribe()

        // Impression updates
        Observable.merge(adControllerInfoProviders
                .map { it.observeImpressions() })
                .observeOn(Schedulers.io())
                .subscribe { stabilityEventSubscription(it) }

        // Ad state updates
        Observable.merge(adControllerInfoProviders
                .map { it.observeLoadState() })
                .observeOn(Schedulers.io())
                .subscribe { stateSubscription(it) }

        // Uncaught exception handler update
        Completable.fromAction { installUncaughtHandler() }
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe()
    }

    private fun installUncaughtHandler() {
        // The earlier handler is captured before it is replaced so crashHandler can forward to it.
        // setupSubscriptions runs this on the main thread.
        val defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()

        Thread.setDefaultUncaughtExceptionHandler { t: Thread, e: Throwable ->
            crashHandler(
                    defaultUncaughtExceptionHandler,
                    t,
                    e
            )
        }
    }

    /**
     * Counts from when the crash report was sent, not from when the crash happened.
     */
    override val secondsSinceStart: Long
        get() = toSecondsSince(safetySettings.loadDuration)

    override val secondsSinceResume: Long
        get() = toSecondsSince(safetySettings.timestamp)

}
