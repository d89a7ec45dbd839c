/*
 * Keeps client and server flags in atomic booleans, and the feature is enabled only when both are
 * true. Each real change pushes that combined value into a BehaviorSubject that observeEnabled
 * reads.
 */
package com.lorrafen.ads.control

import com.lorrafen.logging.TaggedLogger
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.atomic.AtomicBoolean

internal class DefaultFeatureToggle(
    clientEnabled: Boolean = false,
    serverEnabled: Boolean = false,
    private val log: TaggedLogger
) : FeatureToggle {

    override var isClientEnabled: Boolean
        get() = clientEnabled.get()
        set(value) {
            log.logInfo("Client ${value.getStatusName()} called")
            // compareAndSet succeeds only when the flag actually changes; a repeated value only
            // logs a warning.
            if (clientEnabled.compareAndSet(value.not(), value)) {
                stateSubject.onNext(isEnabled)
            } else {
                log.logWarning("Already ${if (value) "enabled" else "disabled"}")
            }
        }

    override var isServerEnabled: Boolean
        get() = serverEnabled.get()
        set(value) {
            if (serverEnabled.compareAndSet(value.not(), value)) {
                log.logInfo("Server ${value.getStatusName()} called")
                stateSubject.onNext(isEnabled)
            }
        }

    private val clientEnabled = AtomicBoolean(clientEnabled)

    private val serverEnabled = AtomicBoolean(serverEnabled)

    /**
     * Declared after both AtomicBooleans because its initializer reads isEnabled through them.
     */
    private val stateSubject = BehaviorSubject.createDefault(isEnabled)

    /**
     * Nothing is emitted until the combined state is first true; after that every change passes.
     */
    override fun observeEnabled(): Observable<Boolean> =
        stateSubject.distinctUntilChanged()
            // skip default disabled state
            .skipWhile(Boolean::not)

    private fun Boolean.getStatusName(): String {
        return if (this) "enable" else "disable"
    }

    val isEnabled: Boolean
        get() = isClientEnabled && isServerEnabled
}
