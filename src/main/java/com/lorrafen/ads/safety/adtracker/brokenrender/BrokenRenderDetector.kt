/*
 * Ties one ad view to a single delayed check. The constructor subscribes to the activity state
 * stream, and events for the tracked activity start or stop the show timer. When the timer fires,
 * the view is captured and tested by BrokenRenderChecker, and a broken result is reported to the
 * listener. Whatever the outcome, the capture chain ends in destroy, which drops the activity, the
 * layout and the subscription.
 */
package com.lorrafen.ads.safety.adtracker.brokenrender

import android.app.Activity
import android.graphics.Bitmap
import com.lorrafen.ads.banner.timer.OneTimeTimer
import com.lorrafen.ads.banner.timer.Timer
import com.lorrafen.ads.safety.adtracker.AdTracker
import com.lorrafen.ads.safety.adtracker.AdWrapFrameLayout
import com.lorrafen.ads.safety.module.SafetyModule as SafetyLog
import com.lorrafen.activity.state.ActivityProvider
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference

/**
 * Takes a screenshot of the ad view once the show timer completes and reports
 * a broken render when all of its pixels have the same color.
 *
 * The show timer is paused and resumed following the lifecycle events of the
 * activity the ad is shown in.
 */
internal class BrokenRenderDetector(
    activity: Activity,
    adWrapFrameLayout: AdWrapFrameLayout,
    activityTracker: ActivityProvider,
    delayMillis: Long,
    private val screenshotCreator: ScreenshotCreator,
    private val brokenRenderChecker: BrokenRenderChecker,
    private val logger: BrokenRenderListener,
    private val bitmapSaver: BitmapSaver
) : AdTracker {

    /**
     * Held weakly so the detector does not keep a finished activity alive; once the reference is
     * cleared, both the state filter and captureAndCheck do nothing.
     */
    private val activityRef = WeakReference(activity)
    private var adWrapLayout: AdWrapFrameLayout? = adWrapFrameLayout

    private val showTimer: Timer = OneTimeTimer(delayMillis, SafetyLog) {
        captureAndCheck()
    }

    /**
     * Subscribed at construction, so events arrive before the timer ever runs; within this class
     * the timer is only started by event 102.
     */
    private var subscription: Disposable? = activityTracker
        .states
        .filter { isSameActivity(it) }
        .subscribe { onActivityVisibilityChanged(it) }

    private fun isSameActivity(pair: Pair<Int, Activity>): Boolean {
        return pair.second == activityRef.get()
    }

    private fun onActivityVisibilityChanged(pair: Pair<Int, Activity>) {
        val event = pair.first
        // After the timer has fired, later state events no longer start or stop it.
        if (showTimer.isCompleted()) {
            return
        }
        // 102 resumes and 200 pauses the show timer
        when (event) {
            102 -> resumeShowTimer()
            200 -> pauseShowTimer()
        }
    }

    private fun captureAndCheck() {
        // Returns early once destroy has cleared these references, so no capture starts for a
        // destroyed detector.
        val activity = activityRef.get() ?: return
        val adWrapLayout = adWrapLayout ?: return

        // With PixelCopyScreenshotCreator, the copy is requested on a computation thread but its
        // result arrives through the main looper, so the save, check and report steps run on the
        // main thread.
        screenshotCreator
            .capture(activity, adWrapLayout)
            .doOnSuccess { saveOriginalScreenshot(it) }
            .map { checkBrokenRender(it) }
            .filter { isRenderBroken(it) }
            .doOnSuccess { reportBrokenRender(it) }
            .subscribeOn(Schedulers.computation())
            .doFinally { destroyAfterCheck() }
            .subscribe()
    }

    private fun saveOriginalScreenshot(bitmap: Bitmap) {
        bitmapSaver.saveBitmap(
            bitmap,
            "broken_render_screenshot_original.png"
        )
    }

    private fun checkBrokenRender(bitmap: Bitmap): Boolean {
        val isRenderBroken = brokenRenderChecker.isRenderBroken(bitmap)
        // The captured bitmap is recycled here, so the save step must stay before this map and no
        // later step may touch the bitmap.
        bitmap.recycle()

        SafetyLog.fine("[BrokenRender] broken render checked, result=$isRenderBroken")
        return isRenderBroken
    }

    /**
     * Identity predicate for filter: a false result turns the Maybe empty, so reportBrokenRender
     * only ever receives true.
     */
    private fun isRenderBroken(isRenderBroken: Boolean) = isRenderBroken

    private fun reportBrokenRender(isRenderBroken: Boolean) {
        SafetyLog.info("[BrokenRender] broken render detected")
        logger.onBrokenRender()
    }

    private fun destroyAfterCheck() {
        destroy()
    }

    private fun pauseShowTimer() {
        SafetyLog.config("[BrokenRender] show timer paused")
        showTimer.stop()
    }

    private fun resumeShowTimer() {
        SafetyLog.config("[BrokenRender] show timer resumed")
        showTimer.start()
    }

    /**
     * A timer firing after this call stops at the early returns in captureAndCheck; a second call
     * only repeats the log line and clears what is already cleared.
     */
    override fun destroy() {
        SafetyLog.config("[BrokenRender] destroy")
        subscription?.dispose()
        subscription = null
        activityRef.clear()
        adWrapLayout = null
    }

}
