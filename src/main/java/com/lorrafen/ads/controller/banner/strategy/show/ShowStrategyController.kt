/*
 * Decides whether a banner may show by combining threshold filters on seconds since session start,
 * session count, level attempts and finished impressions. checkShow builds the filters from the
 * current config, merges their latest results and calls onAllowed or onLimited each time the
 * overall verdict changes class. The start time and all three counters reset when the session
 * manager reports state 101. onShown counts a show at once in showCounter, but counts it in
 * stopCounter only after the show's duration. stop cancels the running check and any pending
 * timers.
 */
package com.lorrafen.ads.controller.banner.strategy.show

import com.lorrafen.ads.banner.config.ShowStrategyConfig
import com.lorrafen.ads.banner.log.BannerLogger
import com.lorrafen.ads.banner.timer.CurrentTimeProvider
import com.lorrafen.ads.core.levelattempt.LevelAttemptStore
import com.lorrafen.ads.rx.IntValueSubject
import com.lorrafen.clock.TimeProvider
import com.lorrafen.lifecycle.session.SessionManager
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit

internal class ShowStrategyController(
    sessionTracker: SessionManager,
    initialConfig: ShowStrategyConfig,
    private val gameDataController: LevelAttemptStore,
    private val calendar: TimeProvider
) : ShowStrategy {

    private val disposables = CompositeDisposable()
    /**
     * Millis from calendar, set at construction and on each session start; session_time is
     * measured from it.
     */
    private var startTime: Long
    override var config: ShowStrategyConfig
    /**
     * Set by createFilters and cleared by stop; canShow reads its stop bound.
     */
    private var impressionFilter: CounterFilter? = null
    private val sessionCounter = IntValueSubject(0)
    /**
     * Counts shows as soon as they begin; used only by canShow.
     */
    private val showCounter = IntValueSubject(0)
    /**
     * Counts shows whose duration has elapsed; drives the impression_count filter.
     */
    private val stopCounter = IntValueSubject(0)

    init {
        startTime = calendar.currentTime
        config = initialConfig

        // This subscription is not held in disposables, so stop does not end it and the size check
        // in checkShow does not count it.
        sessionTracker.sessionChanges
            .flatMap { it.stateChanges }
            // 101 is the state of a session that has just started
            .filter { it == 101 }
            .subscribeBy {
                startTime = calendar.currentTime
                sessionCounter.value = 0
                showCounter.value = 0
                stopCounter.value = 0
            }
    }

    /**
     * Reads config at call time, so a config change takes effect on the next checkShow. Each call
     * also replaces impressionFilter.
     */
    private fun createFilters(): List<Filter<*>> {
        val startConfig = config.startStrategyConfig
        val stopConfig = config.stopStrategyConfig

        val sessionFilter = TimeFilter(
            name = "session_time",
            stopValue = stopConfig.sessionTime,
            startValue = startConfig.sessionTime,
            valueProvider = object : CurrentTimeProvider {
                override fun getCurrentTime(): Long {
                    return computeSecondsSinceStart()
                }
            }
        )

        val neededCountFilter = CounterFilter(
            name = "needed_count",
            stopValue = stopConfig.neededCount,
            startValue = startConfig.neededCount,
            value = sessionCounter
        )

        val levelAttemptFilter = CounterFilter(
            name = "level_attempt",
            stopValue = stopConfig.levelAttempt,
            startValue = startConfig.levelAttempt,
            value = gameDataController.observeLevelAttempt()
        )

        // Only a stop bound is given, so this filter can block once enough shows have finished but
        // never while too few have.
        val impressionFilter = CounterFilter(
            name = "impression_count",
            stopValue = stopConfig.impressionCount,
            value = stopCounter
        )

        this.impressionFilter = impressionFilter

        return listOf(
            sessionFilter,
            neededCountFilter,
            levelAttemptFilter,
            impressionFilter
        )
    }

    /**
     * Whole seconds, truncated: 61500 ms since start gives 61.
     */
    private fun computeSecondsSinceStart(): Long {
        return TimeUnit.MILLISECONDS.toSeconds(calendar.currentTime - startTime)
    }

    override fun countSession() {
        sessionCounter.value += 1
    }

    override fun checkShow(
        onAllowed: () -> Unit,
        onLimited: (String) -> Unit
    ) {
        // Only the first call runs until stop clears disposables. Later calls only log and get no
        // callback.
        if (disposables.size() > 0) {
            BannerLogger.warning("[ShowStrategy] already started")
            return
        }

        // Filters with neither bound configured are dropped; if none remain, onAllowed is called
        // once and nothing is observed.
        val usedFilters = createFilters()
            .filter { it.stopValue != null || it.startValue != null }
        if (usedFilters.isEmpty()) {
            BannerLogger.info("[ShowStrategy] filters empty, functionality disabled")
            onAllowed()
            return
        }

        BannerLogger.info("[ShowStrategy] start with filters: $usedFilters")
        // combineLatest emits only after every filter has emitted once. The first Limited in list
        // order (session_time, needed_count, level_attempt, impression_count) supplies the reason.
        // Comparing by class means a Limited whose reason changes is not delivered again.
        disposables.add(
            Observable.combineLatest(usedFilters) { resultList -> resultList }
                .map { resultList ->
                    resultList.firstOrNull { it is ShowResult.Limited }
                        ?: ShowResult.Allowed
                }
                .distinctUntilChanged { first, second ->
                    first.javaClass == second.javaClass
                }
                .subscribeBy {
                    BannerLogger.fine("[ShowStrategy] show strategy result: $it")
                    when (it) {
                        is ShowResult.Limited -> onLimited(it.reason)
                        ShowResult.Allowed -> onAllowed()
                    }
                }
        )
    }

    /**
     * If stop runs before the timer fires, the timer is cancelled and stop brings stopCounter up
     * to showCounter instead.
     */
    override fun onShown(showMillis: Long) {
        showCounter.value += 1
        disposables.add(
            Completable.timer(showMillis, TimeUnit.MILLISECONDS)
                .subscribeBy { stopCounter.value += 1 }
        )
    }

    /**
     * Uses showCounter rather than stopCounter, so a running show already counts. With
     * impressionCount=2, this returns false right after the second onShown. Before checkShow runs,
     * or after stop, it returns true.
     */
    override fun canShow(): Boolean {
        val maxShowCount = impressionFilter?.stopValue ?: return true
        return showCounter.value < maxShowCount
    }

    override fun stop() {
        impressionFilter = null
        disposables.clear()
        // Marks every started show as finished, because clear dropped their pending timers.
        stopCounter.value = showCounter.value
    }
}
