/*
 * Keeps one initialization state per delegated property in an AtomicInteger, so the first write
 * after NOT_INITIALIZED wins and later writes only log a warning.
 */
package com.lorrafen.ads

import ads.core.EasyAdsLogger
import java.util.concurrent.atomic.AtomicInteger
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class InitStateDelegate : ReadWriteProperty<AdsManagerImpl, Int> {

    private val state = AtomicInteger(InitState.NOT_INITIALIZED)

    override fun getValue(thisRef: AdsManagerImpl, property: KProperty<*>): Int = state.get()

    override fun setValue(thisRef: AdsManagerImpl, property: KProperty<*>, value: Int) {
        // oldValue is read only for the log. Example: writing DISABLED and then FAILED leaves
        // DISABLED in place and logs a warning.
        val oldValue = state.get()
        // State can only be set once, starting from NOT_INITIALIZED
        if (state.compareAndSet(InitState.NOT_INITIALIZED, value)) {
            EasyAdsLogger.info("AdsManager ${property.name} changed: ${InitState.stateName(oldValue)}->${InitState.stateName(value)}")
        } else {
            EasyAdsLogger.warning("Can't set ${property.name} state=${InitState.stateName(value)}, current state=${InitState.stateName(oldValue)}")
        }
    }
}
