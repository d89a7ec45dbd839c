/*
 * Drives one current Session through its states from activity lifecycle events and screen
 * broadcasts, and replaces it with a new numbered session when a stopped one is resumed. Both
 * event sources feed setState, which rejects disallowed transitions, updates the session, and then
 * starts or stops SessionService or schedules or cancels a delayed stop. Delayed messages come
 * back through handleMessage: one stops the session, and the other drops the broadcast
 * subscription after all activities are destroyed. sessionSubject emits each session to observers,
 * and activeChanges reduces their state streams to an active flag.
 */
package com.lorrafen.lifecycle.session

import android.app.Application
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.PowerManager
import com.lorrafen.activity.log.LifecycleLog
import com.lorrafen.activity.state.ActivityProvider
import com.lorrafen.activity.state.ActivityState
import com.lorrafen.extensions.getKeyguardManager
import com.lorrafen.extensions.getPowerManager
import com.lorrafen.rx.RxBroadcastReceiver
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

/**
 * Creates a new session for every non-merged sequence of events. Inactive periods are excluded.
 * Session states:
 * > STATE_RESUMED = active period
 * > STATE_MAY_STOP = inactive period
 * > STATE_MERGED = active period right after inactive period
 * > STATE_STOPPED = terminating state
 * Stops with 10s delay after the last activity's onStop().
 */
internal class SessionManagerImpl(
    context: Context,
    activityTracker: ActivityProvider
) : Handler.Callback,
    SessionManager {

    companion object {
        /**
         * Message that stops the session after the timeout.
         */
        private const val WHAT_STOP_SESSION = 100500

        /**
         * Message that stops listening to screen events once no activity is left.
         */
        private const val WHAT_DISPOSE_SCREEN_EVENTS = 100501

        /**
         * Default timeout in milliseconds after which the session's state will be changed from [STATE_MAY_STOP] to [STATE_STOPPED].
         */
        private const val DEFAULT_TIMEOUT_MS = 10000L
    }

    /**
     * Passing this as the callback routes delayed messages to handleMessage on the main thread.
     */
    private val handler: Handler = Handler(Looper.getMainLooper(), this)
    private val sessionIdStore: SessionIdStore = SessionIdStore(context)
    private val application: Application = context.applicationContext as Application
    private val keyguardManager: KeyguardManager? = context.getKeyguardManager()
    private val powerManager: PowerManager? = context.getPowerManager()

    private var ignoreKeyguard: Boolean = false
    /**
     * Read each time a message is scheduled, so a change affects only later stop and dispose
     * delays.
     */
    var timeoutMs: Long = DEFAULT_TIMEOUT_MS

    /**
     * Current session instance
     */
    override var session = Session(sessionIdStore.sessionIds, STATE_STOPPED)

    /**
     * Starts with the initial stopped session, so subscribers to sessionChanges receive the
     * current session at once.
     */
    private val sessionSubject = BehaviorSubject.createDefault<SessionView>(session)

    private val intents: Observable<Intent>
    private var disposable: Disposable? = null

    init {
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_SCREEN_OFF)
        filter.addAction(Intent.ACTION_USER_PRESENT)

        // Broadcasts are ignored while no activity is started. Screen off moves to may-stop only
        // when the screen counts as not unlocked, and user present resumes only while some
        // activity is resumed.
        intents = Observable.create(RxBroadcastReceiver(context, filter))
            .filter { activityTracker.startedCount > 0 }
            .doOnNext { intent ->
                val action = intent.action
                when {
                    Intent.ACTION_SCREEN_OFF == action && !isScreenUnlocked -> {
                        LifecycleLog.v("[Screen] received ACTION_SCREEN_OFF")
                        setState(STATE_MAY_STOP)
                    }
                    Intent.ACTION_USER_PRESENT == action && activityTracker.resumedCount > 0 -> {
                        LifecycleLog.v("[Screen] received ACTION_USER_PRESENT")
                        setState(STATE_RESUMED)
                    }
                }
            }

        // This subscription is disposed by WHAT_DISPOSE_SCREEN_EVENTS and created again below when
        // an activity is created.
        disposable = intents.subscribe()

        activityTracker.states
            .doOnNext {
                // activity lifecycle events
                when (it.first) {
                    ActivityState.CREATED -> {
                        // A count of 1 means this is the first live activity, so any pending
                        // disposal is cancelled and the subscription is re-created if it was
                        // already dropped.
                        if (activityTracker.activityCount == 1) {
                            cancelMessage(WHAT_DISPOSE_SCREEN_EVENTS)
                            if (disposable == null) {
                                disposable = intents.subscribe()
                            }
                        }
                    }

                    // setState ignores this when the session is already resumed or the screen is
                    // not unlocked.
                    ActivityState.STARTED -> setState(STATE_RESUMED)
                    ActivityState.STOPPED -> {
                        // Stops caused by a configuration change do not count as leaving the app.
                        if (activityTracker.startedCount == 0 && !activityTracker.isChangingConfigurations) {
                            setState(STATE_MAY_STOP)
                        }
                    }
                    ActivityState.DESTROYED -> {
                        if (activityTracker.activityCount == 0) {
                            // With the default timeout this is 13000 ms, which is later than the
                            // 10000 ms stop message.
                            scheduleMessage(WHAT_DISPOSE_SCREEN_EVENTS, timeoutMs + 3000)
                        }
                    }
                }
            }
            .subscribe()
    }

    private val isScreenUnlocked: Boolean
        get() {
            // A missing PowerManager counts as interactive, and a missing or ignored
            // KeyguardManager counts as unlocked.
            var isInteractive = true
            if (powerManager != null) {
                isInteractive = powerManager.isInteractive
            }
            LifecycleLog.v("[Screen] interactive: $isInteractive")

            var isLocked = false
            if (keyguardManager != null && !isKeyguardIgnored()) {
                isLocked = keyguardManager.isKeyguardLocked
            }
            LifecycleLog.v("[Screen] locked: $isLocked")

            return isInteractive && !isLocked
        }

    private fun cancelMessage(what: Int) {
        handler.removeMessages(what)
    }

    private fun scheduleMessage(what: Int, delayMs: Long) {
        handler.removeMessages(what)
        handler.sendEmptyMessageDelayed(what, delayMs)
    }

    /**
     * Checks if keyguard locking should be ignored.
     */
    fun isKeyguardIgnored(): Boolean {
        return ignoreKeyguard
    }

    /**
     * Called from broadcast handling, activity events and handler messages, so transitions are
     * serialized.
     */
    @Synchronized
    private fun setState(state: Int) {
        if (state == session.state) {
            return
        }

        // Resuming requires an interactive, unlocked screen.
        if (state == STATE_RESUMED && !isScreenUnlocked) {
            return
        }

        // A stopped session can only leave that state by resuming.
        if (session.state == STATE_STOPPED && state != STATE_RESUMED) {
            return
        }

        when (session.state) {
            STATE_RESUMED -> {
                if (state == STATE_STOPPED) {
                    // Going from resumed to stopped passes through may-stop, so observers see 102
                    // and then 104. The stop message scheduled by the nested call is cancelled by
                    // the STOPPED branch below.
                    setState(STATE_MAY_STOP)
                }
                session.state = state
            }

            STATE_MAY_STOP -> {
                session.state =
                        if (state == STATE_RESUMED) {
                            // Returning from may-stop keeps the same session and id and marks it
                            // merged.
                            STATE_MERGED
                        } else {
                            state
                        }
            }

            STATE_MERGED -> {
                when (state) {
                    // Merged already counts as active, so a resume changes nothing.
                    STATE_RESUMED -> return
                    STATE_STOPPED -> {
                        setState(STATE_MAY_STOP)
                        session.state = state
                    }
                    else -> {
                        session.state = state
                    }
                }
            }

            STATE_STOPPED -> {
                // The old session stays stopped, and its replacement gets the next stored ids. It
                // is created directly in the resumed state, so the service-start branch below runs
                // for it.
                session = Session(sessionIdStore.nextSessionIds(), STATE_RESUMED)
                sessionSubject.onNext(session)
            }
        }

        when (session.state) {
            STATE_RESUMED -> SessionService.start(application)
            // This replaces any pending stop message, so the timeout counts from the latest
            // may-stop.
            STATE_MAY_STOP -> scheduleMessage(WHAT_STOP_SESSION, timeoutMs)
            STATE_STOPPED -> {
                cancelMessage(WHAT_STOP_SESSION)
                SessionService.stop(application)
            }
            STATE_MERGED -> cancelMessage(WHAT_STOP_SESSION)
        }
    }

    override val sessionChanges: Observable<SessionView>
        get() = sessionSubject

    override val activeChanges: Observable<Boolean>
        get() = sessionSubject
            .flatMap(SessionView::stateChanges)
            .map { state -> state != STATE_STOPPED }
            .distinctUntilChanged()

    override val isActive: Boolean
        get() = session.isActive

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            // If the session is still in may-stop when the timeout ends, it becomes stopped.
            WHAT_STOP_SESSION -> setState(STATE_STOPPED)
            WHAT_DISPOSE_SCREEN_EVENTS -> {
                disposable?.dispose()
                disposable = null
            }
        }
        return false
    }

    /**
     * Stops at once from any active state. Resumed and merged states pass through may-stop on the
     * way.
     */
    fun forceStop() {
        LifecycleLog.info("[Session] Force stop")
        cancelMessage(WHAT_STOP_SESSION)
        setState(STATE_STOPPED)
    }
}
