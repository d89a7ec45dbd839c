/*
 * Watches external image media changes while the application is in state 101 and reports each
 * change as a screenshot. State 101 subscribes to an Observable built on ScreenshotObserver, state
 * 100 disposes it, and other states are ignored. Each URI that passes is logged and handed to the
 * listener.
 */
package com.lorrafen.ads.analytics.screenshot

import android.content.ContentResolver
import android.net.Uri

import com.lorrafen.ads.analytics.log.AdsAnalyticsLogger
import com.lorrafen.lifecycle.state.ApplicationStateSource

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

internal class ScreenshotDetector(
    applicationTracker: ApplicationStateSource,
    contentResolver: ContentResolver,
    private val logger: ScreenshotListener
) {

    private val observer = ScreenshotObserver(contentResolver)

    private var subscription: Disposable? = null

    init {
        applicationTracker
            .asObservable(true)
            .subscribe(
                { state -> onStateChanged(state) },
                { throwable -> onError(throwable) }
            )
    }

    private fun onStateChanged(state: Int?) {
        when (state) {
            101 -> startObserving()
            100 -> stopObserving()
        }
    }

    /**
     * An error ends the state stream, so observation stops and later states no longer restart it.
     */
    private fun onError(throwable: Throwable) {
        stopObserving()
        AdsAnalyticsLogger.instance.logWarningWithThrowable(message = "Error on Screenshot observer", throwable)
    }

    private fun startObserving() {
        subscription = Observable.create(observer)
            .distinctUntilChanged()
            .subscribe { onScreenshotDetected(it) }
        AdsAnalyticsLogger.instance.logFine(message = "Screenshots observer registered")
    }

    private fun onScreenshotDetected(screenshotUri: Uri) {
        AdsAnalyticsLogger.instance.logInfo(message = "New screenshot detected: $screenshotUri")
        logger.onScreenshotTaken()
    }

    private fun stopObserving() {
        // Disposing cancels the emitter, which unregisters the content observer.
        subscription?.dispose()
        AdsAnalyticsLogger.instance.logFine(message = "Screenshots observer unregistered")
    }

}
