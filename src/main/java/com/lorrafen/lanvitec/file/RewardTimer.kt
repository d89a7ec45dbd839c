package com.lorrafen.lanvitec.file

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.lorrafen.lanvitec.log.LanviTecLog
import com.lorrafen.activity.ActivityTracker
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

/**
 * Manages the visibility of an activity that contains the lanvitec banner,
 * and watch for the reward timer based on the visibility
 */
internal class RewardTimer(
    activity: FragmentActivity,
    webViewStateObservable: Observable<Int>,
    clazz: Class<*>,
    initialRemainingTime: Long
) {
    /**
     * BehaviorSubject replays the latest remaining time to late subscribers.
     */
    private val remainingSubject = BehaviorSubject.create<Long>()
    private var remainingTime = initialRemainingTime

    /**
     * combineLatest emits only once both sources have emitted, then again on every change of
     * either. A non-zero value starts the timer and 0 pauses it.
     */
    private val resumeDisposable: Disposable = Observable
        .combineLatest(
            ActivityTracker
                .observeFragments(activity)
                .filter { pair -> clazz.isInstance(pair.second) },
            webViewStateObservable,
            { pair: Pair<Int, Fragment>, webViewState: Int ->
                // only pass the remaining reward time while the fragment is resumed (105)
                // and its WebView has finished (2)
                if (pair.first == 105 && webViewState == 2) {
                    // Read at emission time, so after a pause the timer resumes from the last
                    // value it emitted.
                    remainingTime
                } else{
                    0L
                }
            })
        .doOnNext { remaining ->
            if(remaining > 0){
                startRewardTimer(remaining)
            }else{
                timerDisposable?.let{
                    if (!it.isDisposed) {
                        LanviTecLog.v("Pause reward timer")
                        it.dispose()
                    }
                }
            }
        }.subscribe()
    private var timerDisposable: Disposable? = null

    /**
     * Starts the reward timer for [timerTime] seconds.
     * Remaining time will emit every second
     */
    private fun startRewardTimer(timerTime: Long) {
        LanviTecLog.v("Starting reward timer for $timerTime seconds")
        // Initial delay 0 emits at once. For timerTime 5 the values are 5, 4, 3, 2, 1, 0.
        timerDisposable = Observable
            .interval(0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .map { elapsedTime -> timerTime - elapsedTime }
            .doOnNext { remaining ->
                remainingTime = remaining
                remainingSubject.onNext(remainingTime)
                LanviTecLog.v("Remaining time $remainingTime")
            }
            .takeWhile { remaining -> remaining > 0 }
            .doOnComplete {
                // Completing the subject ends the stream for all subscribers, and later onNext
                // calls have no effect.
                remainingSubject.onComplete()
            }
            .subscribe()
    }

    /**
     * Observable to get remaining time
     */
    fun getRemainingTime(): Observable<Long> = remainingSubject

    /**
     * Release [RewardTimer] resources
     */
    fun release() {
        // Stops listening to lifecycle and WebView state changes.
        resumeDisposable.dispose()
        timerDisposable?.dispose()
    }
}
