/*
 * Subscribes to an integer state stream as soon as it is constructed and turns the codes into
 * inherited state-fix calls, with OpenAdSettings as the log. disableStateFix disposes that
 * subscription first, so once codes 4, 6 or 7 arrive, no later code is handled.
 */
package com.lorrafen.ads.controller.openad

import com.lorrafen.activity.ActivityTracker
import com.lorrafen.activity.state.ActivityProvider
import com.lorrafen.ads.control.ActivityStateFix
import com.lorrafen.ads.controller.openad.settings.OpenAdSettings
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

internal abstract class OpenAdStateController(
    activityTracker: ActivityProvider = ActivityTracker.holder.activityProvider,
    stateObservable: Observable<Int>
) : ActivityStateFix(
    activityTracker = activityTracker,
    stateObservable = stateObservable,
    log = OpenAdSettings
) {

    private var disposable: Disposable? = null

    init {
        disposable = stateObservable
            .subscribe(this::handleState)
    }

    override fun disableStateFix() {
        disposable?.dispose()
        disposable = null
        super.disableStateFix()
    }

    // Maps the integer state codes emitted by the state observable to state-fix actions.
    private fun handleState(state: Int?) {
        // Null and any code not listed fall through and do nothing.
        when (state) {
            2 -> enableStateFix()

            3 -> disposeTimeout()

            4, 6, 7 -> disableStateFix()
        }
    }
}
