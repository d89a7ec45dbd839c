package com.lorrafen.lifecycle.session

import io.reactivex.Observable

/**
 * Tracks session states depending on activity lifecycle and screen on/off/unlock events.
 */
interface SessionManager {

    /**
     * Returns current session.
     */
    val session: SessionView

    /**
     * Returns new session created event.
     */
    val sessionChanges: Observable<SessionView>

    /**
     * Returns session state change event. Only two states: active and not active.
     */
    val activeChanges: Observable<Boolean>

    /**
     * Checks if session is active.
     */
    val isActive: Boolean

}
