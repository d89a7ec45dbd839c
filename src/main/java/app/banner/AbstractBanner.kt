/*
 * Base banner that keeps a lifecycle state from BannerState and publishes every change through a
 * BehaviorSubject. Subclasses move the state with transitionTo, which checks each move under a
 * lock. The subscriber made in init turns SHOWING into an impression callback and CLICKED into a
 * click callback. Only destroy() sets DESTROYED; it then completes the stream, so anyone who
 * subscribes later gets only the completion.
 */
package app.banner

import ads.banner.BannerHeightProvider
import ads.events.AdLoadInfo
import android.view.View
import androidx.annotation.CallSuper
import app.banner2.BannerEventListener
import java.util.concurrent.locks.ReentrantLock
import logging.Logs
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

abstract class AbstractBanner(
        final override val impressionData: AdLoadInfo,
        private val logger: BannerEventListener
) : AdBanner {

    /**
     * Volatile so that isShowing, which reads without the lock, sees the latest value written
     * under it.
     */
    @Volatile
    private var state: Int = BannerState.IDLE
    private val logTag = "[AD: ${impressionData.network}]"

    /**
     * Seeded with IDLE, so the init subscriber gets IDLE at once, and onStateChanged ignores it.
     */
    private val stateSubject: BehaviorSubject<Int> = BehaviorSubject.createDefault(state)
    override val stateStream: Observable<Int> = stateSubject

    private val lock = ReentrantLock()

    init {
        // Callbacks run on the thread that calls setState, while that caller still holds the lock.
        stateStream.subscribe { onStateChanged(it) }
    }

    private fun setState(state: Int) {
        Logs.adLogger.info(logTag + " State update: " +
                BannerState.label(this.state) + "->" + BannerState.label(state))
        this.state = state
        stateSubject.onNext(state)
    }

    private fun onStateChanged(state: Int?) {
        when (state) {
            BannerState.SHOWING -> logger.onImpression()
            BannerState.CLICKED -> logger.onClick()
        }
    }

    // SHOWING only from IDLE, CLICKED only once shown; DESTROYED only through destroy()
    protected fun transitionTo(newState: Int): Boolean {
        // Returns true only when the state changed. From SHOWING, IDLE is allowed and SHOWING may
        // follow again. From CLICKED(2), SHOWING fails because 2 < 1 is false. From IDLE, CLICKED
        // fails because 0 >= 1 is false.
        Logs.adLogger.verbose(logTag + " Attempt State Transition: " + BannerState.label(newState))
        lock.lock()
        try {
            val currentState = state
            if (currentState != newState) {
                // A DESTROYED request only logs an error and returns false.
                if (newState == BannerState.DESTROYED) {
                    Logs.adLogger.error(logTag + " Call destroy method directly")
                } else if (currentState != BannerState.DESTROYED &&
                        (newState != BannerState.SHOWING || currentState < BannerState.SHOWING)) {
                    if (newState != BannerState.CLICKED || currentState >= BannerState.SHOWING) {
                        setState(newState)
                        return true
                    }
                }
            }
            return false
        } finally {
            lock.unlock()
        }
    }

    /**
     * Does nothing when there is no view. Otherwise it writes the provider's pixel height for this
     * network into the view's layout params and requests a layout pass.
     */
    override fun adjustHeight(bannerHeightController: BannerHeightProvider) {
        getBannerView()?.let { bannerView ->
            bannerView.layoutParams.height =
                    bannerHeightController.getBannerHeightPx(impressionData.network)
            bannerView.requestLayout()
        }
    }

    protected abstract fun getBannerView(): View?

    @CallSuper
    override fun destroy() {
        // A second call only logs a warning. The first emits DESTROYED before completing, so
        // subscribers see the final state.
        lock.lock()
        if (state == BannerState.DESTROYED) {
            Logs.adLogger.warning(logTag + " Already destroyed")
        } else {
            setState(BannerState.DESTROYED)
            stateSubject.onComplete()
        }
        lock.unlock()
    }

    /**
     * CLICKED still counts as showing.
     */
    override fun isShowing(): Boolean {
        return state == BannerState.SHOWING || state == BannerState.CLICKED
    }
}
