/*
 * Turns fragment lifecycle callbacks from an activity's fragment manager into one stream of (event
 * code, fragment) pairs, and logs each event when INFO logging is enabled. The register method
 * attaches the adapter, including to child fragment managers, and unregister detaches it; both
 * complete the stream, so the adapter serves one activity. Subscribe through asObservable before
 * registering, because the subject does not replay earlier events.
 */
package com.lorrafen.lifecycle.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.lorrafen.extensions.isActivityDead
import com.lorrafen.lifecycle.LifecycleModule
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.logging.Level

class FragmentLifecycleAdapter : FragmentManager.FragmentLifecycleCallbacks() {

    /**
     * Subscribers see only events emitted after they subscribe, and after completion the subject
     * emits nothing more.
     */
    private val fragmentStateSubject = PublishSubject.create<Pair<Int, Fragment>>()

    /**
     * The name lookup and message are built only when INFO is loggable, but the pair is always
     * emitted. Codes 101 to 105 come from the setup callbacks and 201 to 205 from the teardown
     * callbacks; any other code would be logged as NotImplemented and still emitted.
     */
    private fun registerEvent(fragment: Fragment, event: Int) {
        val logger = LifecycleModule.instance
        if (logger.isLoggable(Level.INFO)) {
            val eventName = when (event) {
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
            // Uses the runtime class, so a subclass named SettingsFragment firing code 105 logs
            // "[Fragment] Resumed : SettingsFragment".
            logger.info("[Fragment] $eventName : ${fragment::class.java.simpleName}")
        }
        fragmentStateSubject.onNext(event to fragment)
    }

    /**
     * Emits events for fragments: attached, created, viewCreated, started, resumed, paused,
     * stopped, viewDestroyed, destroyed, detached.
     */
    fun asObservable(): Observable<Pair<Int, Fragment>> = fragmentStateSubject

    /**
     * Each override passes on only the fragment with a fixed code; the manager, context, bundle
     * and view arguments are ignored.
     */
    override fun onFragmentAttached(fm: FragmentManager, fragment: Fragment, context: Context) {
        registerEvent(fragment, 101)
    }

    override fun onFragmentCreated(fm: FragmentManager, fragment: Fragment, savedInstanceState: Bundle?) {
        registerEvent(fragment, 102)
    }

    override fun onFragmentDestroyed(fm: FragmentManager, fragment: Fragment) {
        registerEvent(fragment, 204)
    }

    override fun onFragmentDetached(fm: FragmentManager, fragment: Fragment) {
        registerEvent(fragment, 205)
    }

    override fun onFragmentPaused(fm: FragmentManager, fragment: Fragment) {
        registerEvent(fragment, 201)
    }

    override fun onFragmentResumed(fm: FragmentManager, fragment: Fragment) {
        registerEvent(fragment, 105)
    }

    override fun onFragmentStarted(fm: FragmentManager, fragment: Fragment) {
        registerEvent(fragment, 104)
    }

    override fun onFragmentStopped(fm: FragmentManager, fragment: Fragment) {
        registerEvent(fragment, 202)
    }

    override fun onFragmentViewCreated(
        fm: FragmentManager,
        fragment: Fragment,
        v: View,
        savedInstanceState: Bundle?
    ) {
        registerEvent(fragment, 103)
    }

    override fun onFragmentViewDestroyed(fm: FragmentManager, fragment: Fragment) {
        registerEvent(fragment, 203)
    }

    /**
     * Registers an adapter with fragmentManager of activity instance.
     */
    fun register(activity: FragmentActivity) {
        val fragmentManager = activity.supportFragmentManager

        // A dead activity or destroyed manager sends no more callbacks, so the stream is completed
        // at once instead, letting subscribers finish.
        if (activity.isActivityDead() || fragmentManager.isDestroyed) {
            fragmentStateSubject.onComplete()
        } else {
            // The true flag also delivers callbacks for fragments held in child fragment managers,
            // at any depth.
            fragmentManager.registerFragmentLifecycleCallbacks(this, true)
        }
    }

    /**
     * Unregisters callback from fragmentManager and let all subscribers know that
     * there will be no data to receive.
     */
    fun unregister(activity: FragmentActivity) {
        // Makes a second call do nothing, and also skips unregistering when register completed the
        // stream without registering.
        if (fragmentStateSubject.hasComplete()) {
            return
        }

        val fragmentManager = activity.supportFragmentManager
        // Detaching before completing means no callback can reach the subject after subscribers
        // were told the stream ended.
        fragmentManager.unregisterFragmentLifecycleCallbacks(this)
        fragmentStateSubject.onComplete()
    }
}
