/*
 * Turns activity state events into ad states for a subclass's onStateChanged. enableStateFix
 * starts two independent subscriptions on activityTracker.states: one reports NOT_SHOWN once after
 * a quiet timeout, and the other reports a delayed retry state. disableStateFix disposes both. The
 * two disposable fields are the only shared state and are replaced on each enable, so calls should
 * alternate, starting with enable. Results arrive on the Android main thread.
 */
package com.lorrafen.ads.control

import android.app.Activity
import com.lorrafen.ads.isClientActivity
import com.lorrafen.activity.state.ActivityProvider
import com.lorrafen.logging.TaggedLogger
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

abstract class ActivityStateFix(
    private val activityTracker: ActivityProvider,
    private val timeoutSeconds: Long = 3L,
    private val retryDelaySeconds: Long = 2L,
    private val stateObservable: Observable<Int>,
    private val log: TaggedLogger
) {

    private var timeoutDisposable: Disposable? = null
    private var retryDisposable: Disposable? = null

    open fun disableStateFix() {
        log.logFine("Disable state fix")
        disposeTimeout()
        retryDisposable?.dispose()
        retryDisposable = null
    }

    /**
     * Protected so a subclass can cancel just the pending NOT_SHOWN timeout while retries keep
     * running.
     */
    protected fun disposeTimeout() {
        timeoutDisposable?.dispose()
        timeoutDisposable = null
    }

    open fun enableStateFix() {
        log.logFine("Enable state fix")

        subscribeActivityTimeouts()
        subscribeStateRetries()
    }


    /**
     * Only code 102 events whose activity is still the resumed one count, and each maps to 2 or 3,
     * the AdStatus.SHOWN and CLOSED values. Consecutive repeats are dropped and switchMap restarts
     * the delay, so with a 2 s delay, 3 followed by 2 one second later reports only 2.
     */
    private fun subscribeStateRetries() {
        retryDisposable = activityTracker.states
            .filter { it.first.isResumedForRetry() }
            .map { it.getEventActivityForRetry() }
            .filter { it.isCurrentActivityForRetry() }
            .map { it.getRetryCount() }
            .distinctUntilChanged()
            .switchMap { it.createRetryDelay() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { it.onRetryStateChanged() }
    }

    private fun Int.isResumedForRetry(): Boolean =
        this == 102

    private fun Pair<Int, Activity>.getEventActivityForRetry(): Activity =
        this.second

    private fun Activity.isCurrentActivityForRetry(): Boolean =
        this == activityTracker.resumedActivity

    private fun Activity.getRetryCount(): Int {
        return if (isClientActivity()) {
            2
        } else {
            3
        }
    }

    private fun Int.createRetryDelay(): Observable<Int> =
        Observable.just(this)
            .delay(retryDelaySeconds, TimeUnit.SECONDS)

    private fun Int.onRetryStateChanged() {
        onStateChanged(this)
    }


    /**
     * startWith first supplies the activity resumed at subscription, and code 102 events add
     * theirs after it. Only non-client activities that are still resumed pass. Each one restarts
     * debounce, and take(1) ends the chain: activities at 0 s and 1 s with a 3 s timeout give one
     * NOT_SHOWN at 4 s.
     */
    private fun subscribeActivityTimeouts() {
        val resumedActivityObservable = Observable.create<Activity>(this::emitResumedActivity)

        timeoutDisposable = activityTracker.states
            .filter { it.first.isResumedForTimeout() }
            .map { it.getEventActivityForTimeout() }
            .startWith(resumedActivityObservable)
            .filter { it.isActivityShown() }
            .filter { it.isCurrentActivityForTimeout() }
            .debounce(timeoutSeconds, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .take(1)
            .subscribe { it.onTimeoutExpired() }
    }


    /**
     * Runs at each subscription and reads resumedActivity at that moment; with none it only
     * completes.
     */
    private fun emitResumedActivity(emitter: ObservableEmitter<Activity>) {
        val resumedActivity = activityTracker.resumedActivity

        if (resumedActivity != null) {
            emitter.onNext(resumedActivity)
        }
        emitter.onComplete()
    }

    private fun Int.isResumedForTimeout(): Boolean =
        this == 102

    private fun Pair<Int, Activity>.getEventActivityForTimeout(): Activity =
        this.second

    private fun Activity.isActivityShown(): Boolean =
        !isClientActivity()

    private fun Activity.isCurrentActivityForTimeout(): Boolean =
        this == activityTracker.resumedActivity

    private fun Activity.onTimeoutExpired() {
        onStateChanged(AdStatus.NOT_SHOWN)
    }

    /**
     * Receives the state detected by this fix.
     *
     * @param state Current ad unit state [AdStatus]
     */
    protected abstract fun onStateChanged(state: Int)
}
