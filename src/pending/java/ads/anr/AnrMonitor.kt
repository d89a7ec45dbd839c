/*
 * Watches for ANRs and uncaught exceptions, records ad state in a shared store, and reports a
 * crash flagged by the previous session. Construction starts everything: the ANR watchdog stream,
 * the stored flag check, ad result and load state streams from every provider, and a default
 * exception handler. Crash handling writes memory data to the store for the next run to report.
 * ANR and crash handling also stamp times that the SessionTimeProvider methods turn into elapsed
 * seconds.
 */
package ads.anr

import ads.state.AdControllerInfoProvider
import ads.state.AdControllerLoadState
import ads.state.AdLoadSuccess
import ads.state.AdStateStore
import app.anr.AnrReport
import app.anr.AnrWatchdog
import app.safety.toSafetyInfo
import app.crash.CrashMemoryData
import app.schedulers.SchedulerProvider
import app.stability.StabilityComponents
import app.state.ForegroundTracker
import app.time.Clock
import com.lorrafen.ads.AdType
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import kotlin.system.exitProcess

internal class AnrMonitor(
    private val applicationTracker: ForegroundTracker,
    private val adControllerInfoProviders: List<AdControllerInfoProvider>,
    private val safetySettings: AdStateStore,
    private val logger: CrashReporter,
    private val calendar: Clock,
    private val stability: StabilityComponents
) : SessionTimeProvider {

    init {
        observeAnrEvents()
        startMonitoring()
    }

    /**
     * A state without config records only its ad type; one with config is stored whole, and
     * getLoader later reads it back per ad type.
     */
    private fun applyAdConfig(state: AdControllerLoadState) {
        if (state.config == null) {
            safetySettings.setType(state.type)
        } else {
            safetySettings.setLoader(state)
        }
    }

    /**
     * The previous default handler is captured first so each exception is still passed on to it
     * after data is saved.
     */
    private fun installUncaughtHandler() {
        val defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            handleUncaughtException(defaultUncaughtExceptionHandler, thread, e)
        }
    }

    private fun handleUncaughtException(
        handler: Thread.UncaughtExceptionHandler?, thread: Thread, e: Throwable
    ) {
        // Saved before the process dies so the next session can include them in its ad crash
        // report; the thread count goes into retryCount. With no earlier handler, the process
        // exits with status 2.
        safetySettings.storage = CrashMemoryData(stability.ramInfo(), stability.diskInfo())
        safetySettings.retryCount = stability.threadCount()

        if (handler == null) {
            exitProcess(2)
        }
        handler.uncaughtException(thread, e)
    }

    private fun applyFlag(flag: Boolean) {
        safetySettings.isLoading = flag
    }

    /**
     * The loading flag is true while the tracker's value equals APP_CODE_CRASH_COUNTER, and it is
     * written only when that result flips.
     */
    private fun observeCrashCounter() {
        applicationTracker.asObservable(true)
            .observeOn(SchedulerProvider.io())
            .map { it == APP_CODE_CRASH_COUNTER }
            .distinctUntilChanged()
            .subscribe { applyFlag(it) }
    }

    /**
     * Stored millis 10000 with now 75500 gives 65500 ms, truncated to 65 seconds; zero or negative
     * means none stored, giving -1.
     */
    private fun Long.secondsSince() = if (this > 0L) {
        val millis = calendar.currentTimeMillis() - this
        TimeUnit.MILLISECONDS.toSeconds(millis)
    } else {
        -1L
    }

    private fun observeAnrEvents() {
        Observable
            .create(AnrWatchdog())
            .subscribeOn(SchedulerProvider.io())
            .subscribe { anrInfo ->
                handleAnr(anrInfo)
            }
    }

    /**
     * Takes the first provider, in list order, that has load info, or passes null when none has
     * any.
     */
    private fun handleAnr(anrInfo: AnrReport) {
        val adLoadInfoList = adControllerInfoProviders.mapNotNull { it.adLoadInfo }

        val adLoadInfo = adLoadInfoList.firstOrNull()

        logger.reportAnr(
            anrInfo, adLoadInfo?.toSafetyInfo()
        )

        safetySettings.lastShowTime = calendar.currentTimeMillis()
    }

    private fun startMonitoring() {
        // if the flag of the last session is set, report it to analytics
        Maybe.fromCallable { safetySettings.isLoading }
            .subscribeOn(SchedulerProvider.io())
            .filter { it }
            .doOnSuccess {
                // The report is built from what the previous session left in the store, and the
                // crash time is then stamped for getSecondsSinceLastCrash.
                logger.reportAdCrash(
                    safetySettings.config,
                    safetySettings.storage,
                    safetySettings.getLoader(AdType.BANNER),
                    safetySettings.getLoader(AdType.INTERSTITIAL),
                    safetySettings.getLoader(AdType.REWARDED),
                    safetySettings.retryCount
                )

                safetySettings.loadTime = calendar.currentTimeMillis()
            }
            .ignoreElement()
            .doOnComplete {
                // Runs whether or not the flag was set, and only after it was read, so the new
                // session cannot overwrite the old flag first.
                observeCrashCounter()
            }
            .subscribe()

        Observable
            .merge(adControllerInfoProviders.map { it.adResults })
            .observeOn(SchedulerProvider.io())
            .subscribe { adResult ->
                if (adResult is AdLoadSuccess) {
                    // Any result other than success clears the stored state via reset.
                    safetySettings.config = adResult.info.toSafetyInfo()
                } else {
                    safetySettings.reset()
                }
            }

        Observable
            .merge(adControllerInfoProviders.map { it.loadStates })
            .observeOn(SchedulerProvider.io())
            .subscribe { applyAdConfig(it) }

        // Register crash logger for java exceptions
        Completable
            .fromAction { installUncaughtHandler() }
            .subscribeOn(pl.a_2.a())
            .subscribe()
    }

    override fun getSecondsSinceLastAnr(): Long {
        return safetySettings.lastShowTime.secondsSince()
    }

    override fun getSecondsSinceLastCrash(): Long {
        return safetySettings.loadTime.secondsSince()
    }

    companion object {
        private const val APP_CODE_CRASH_COUNTER = 101
    }
}
