/*
 * Turns the fragment lifecycle callbacks of one activity's fragment manager into a stream of
 * (event code, fragment) pairs. register must run before any events arrive, and unregister
 * detaches the callbacks and completes the stream. Each callback passes a fixed code to
 * notifyEvent, which logs a label and then emits on a PublishSubject. Codes from 101 to 105 come
 * from callbacks on the way up (attach to resume), and codes from 201 to 205 come from callbacks
 * on the way down (pause to detach).
 */
package com.lorrafen.lifecycle.fragment

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.lorrafen.extensions.isDestroyedOrFinishing
import com.lorrafen.lifecycle.LifecycleModule

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import java.util.logging.Level

internal class FragmentEventRecorder : FragmentManager.FragmentLifecycleCallbacks() {

    /**
     * A PublishSubject does not replay, so a subscriber gets only the events emitted after it
     * subscribes.
     */
    private val events: PublishSubject<Pair<Int, Fragment>> = PublishSubject.create()

    fun getEvents(): Observable<Pair<Int, Fragment>> = events

    fun register(activity: FragmentActivity) {
        val fragmentManager: FragmentManager = activity.supportFragmentManager

        // When the activity is already ending or its fragment manager is destroyed, no callbacks are registered. The
        // stream completes without emitting any event.
        if (activity.isDestroyedOrFinishing || fragmentManager.isDestroyed) {
            events.onComplete()
        } else {
            // The second argument true also registers the callbacks for the child fragment
            // managers of nested fragments.
            fragmentManager.registerFragmentLifecycleCallbacks(this, true)
        }
    }

    /**
     * Only the first call after register detaches the callbacks; later calls return early because
     * the stream has already completed.
     */
    fun unregister(activity: FragmentActivity) {
        // When the stream has completed, nothing is unregistered and onComplete is not called a second time.
        if (events.hasComplete()) return

        val fragmentManager = activity.supportFragmentManager
        fragmentManager.unregisterFragmentLifecycleCallbacks(this)
        events.onComplete()
    }

    private fun notifyEvent(
        fragment: Fragment,
        event: Int
    ) {
        // The label string is built only when INFO logging is enabled, so a switched-off logger
        // costs only this check; for example, code 202 logs "[Fragment] Stopped : " followed by
        // the fragment's simple class name.
        if (LifecycleModule.instance.isLoggable(Level.INFO)) {
            LifecycleModule.instance.logInfo(
                "[Fragment] ${when (event) {
                    101 -> "Attached"
                    102 -> "Created"
                    103 -> "ViewCreated"
                    104 -> "Started"
                    105 -> "Resumed"
                    201 -> "Paused"
                    202 -> "Stopped"
                    203 -> "ViewDestroyed"
                    204 -> "Destroyed"
                    205 -> "Detached"
                    else -> "NotImplemented"
                }
                } : ${fragment.javaClass.simpleName}"
            )
        }
        // The pair is emitted whether or not it was logged.
        events.onNext(Pair(event, fragment))
    }

    override fun onFragmentAttached(
        fm: FragmentManager,
        fragment: Fragment,
        context: Context
    ) {
        notifyEvent(fragment, 101)
    }

    override fun onFragmentCreated(
        fm: FragmentManager,
        fragment: Fragment,
        savedInstanceState: Bundle?
    ) {
        notifyEvent(fragment, 102)
    }

    override fun onFragmentViewCreated(
        fm: FragmentManager,
        fragment: Fragment,
        v: View,
        savedInstanceState: Bundle?
    ) {
        notifyEvent(fragment, 103)
    }

    override fun onFragmentStarted(
        fm: FragmentManager,
        fragment: Fragment
    ) {
        notifyEvent(fragment, 104)
    }

    override fun onFragmentResumed(
        fm: FragmentManager,
        fragment: Fragment
    ) {
        notifyEvent(fragment, 105)
    }

    override fun onFragmentPaused(
        fm: FragmentManager,
        fragment: Fragment
    ) {
        notifyEvent(fragment, 201)
    }

    override fun onFragmentStopped(
        fm: FragmentManager,
        fragment: Fragment
    ) {
        notifyEvent(fragment, 202)
    }

    override fun onFragmentViewDestroyed(
        fm: FragmentManager,
        fragment: Fragment
    ) {
        notifyEvent(fragment, 203)
    }

    override fun onFragmentDestroyed(
        fm: FragmentManager,
        fragment: Fragment
    ) {
        notifyEvent(fragment, 204)
    }

    override fun onFragmentDetached(
        fm: FragmentManager,
        fragment: Fragment
    ) {
        notifyEvent(fragment, 205)
    }
}
