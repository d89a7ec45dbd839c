/*
 * A property delegate that keeps an AdsManager state in an atomic int. The state can leave its
 * initial value of 0 only once, and every later write is rejected and logged as a warning.
 */
package com.lorrafen.ads

import com.lorrafen.ads.logging.AdsLogger
import java.util.concurrent.atomic.AtomicInteger
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class AdsStateProperty : ReadWriteProperty<AdsManager, Int> {

    // 0 is the initial state; only the first change away from it is accepted
    private val state = AtomicInteger(0)

    override fun setValue(thisRef: AdsManager, property: KProperty<*>, value: Int) {
        setState(thisRef, property, value)
    }

    override fun getValue(thisRef: AdsManager, property: KProperty<*>): Int =
        state.get()
    
    fun setState(thisRef: AdsManager, property: KProperty<*>, value: Int) {
        val oldState = state.get()
        // compareAndSet succeeds only while the state is still 0. For example, after a first set
        // to 2, a set to 3 fails and the state stays 2.
        if (state.compareAndSet(0, value)) {
            AdsLogger.logFine("AdsManager %s changed: %s->%s".format(property.name,
                    InitState.stateName(oldState), InitState.stateName(value)))
        } else {
            AdsLogger.logWarning("Can't set %s state=%s, current state=%s".format(
                    property.name,
                    InitState.stateName(value),
                    InitState.stateName(oldState)))
        }
    }

}
