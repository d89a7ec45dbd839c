package com.lorrafen.lifecycle.session

import com.lorrafen.activity.log.LifecycleLog
import com.lorrafen.lifecycle.session.SessionStates.STATE_NAMES
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * Extends [SessionView] by adding mutability.
 *
 * @param id pair of real id and virtual id
 * @param initialState initial state
 */
class Session(id: Pair<Int, Int>, initialState: Int) : SessionView {

    /**
     * Current session virtual id
     */
    val virtualId = id.second

    /**
     * Current session id
     */
    override val id = id.first

    /**
     * Current session state
     */
    override var state: Int = initialState
        set(value) {
            // The field is set before emitting, so subscribers that read state see the new value.
            field = value
            LifecycleLog.info(toString())
            stateSubject.onNext(value)
        }

    /**
     * Current session state changes
     */
    override val stateChanges: Observable<Int>
        get() = stateSubject

    /**
     * Seeded with the initial state, so each new subscriber gets the current state at once.
     */
    private val stateSubject = BehaviorSubject.createDefault(initialState)

    /**
     * Runs after id, virtualId and stateSubject are set, which toString depends on.
     */
    init {
        LifecycleLog.info(toString())
    }

    /**
     * Is session active
     */
    val isActive: Boolean
        get() = state != STATE_STOPPED

    override fun toString(): String {
        return "[Session] ${STATE_NAMES.getStateName(state)}: id=$id, vid=$virtualId"
    }
}
