/*
 * LiveData that hands each set value at most once to each observer. setValue marks every tracked
 * wrapper pending before the base class dispatches, and a wrapper forwards a value only while it
 * is pending. A value set while no observer exists is remembered for the next one to subscribe.
 */
package com.lorrafen.consent.base

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.MutableLiveData
import androidx.collection.ArraySet
import java.util.concurrent.atomic.AtomicBoolean

internal class SingleLiveEvent<Event> : MutableLiveData<Event>() {

    private val observers = ArraySet<ObserverWrapper<Event>>()

    private var pendingValue: Event? = null

    override fun observe(owner: LifecycleOwner, observer: Observer<in Event>) {
        val wrapper = ObserverWrapper(observer)
        observers.add(wrapper)
        super.observe(owner, wrapper)

        // This re-arms all wrappers so that the value the base LiveData already holds reaches the
        // new observer on its first dispatch. The remembered value is then dropped.
        if (pendingValue != null) {
            observers.forEach { it.markPending() }
            pendingValue = null
        }
    }

    override fun removeObserver(observer: Observer<in Event>) {
        val wrapper = observer as? ObserverWrapper<Event>
        if (wrapper != null && observers.remove(wrapper)) {
            super.removeObserver(observer)
        }
    }

    override fun setValue(value: Event?) {
        // First, mark all observers as pending.
        observers.forEach { it.markPending() }

        // Keep the value for an observer that subscribes later.
        if (observers.isEmpty()) {
            pendingValue = value
        }

        super.setValue(value)
    }

    private class ObserverWrapper<Event>(
        private val observer: Observer<in Event>
    ) : Observer<Event> {

        private var pending = AtomicBoolean(false)

        fun markPending() {
            pending.set(true)
        }

        /**
         * compareAndSet clears the flag as it forwards, so a later redispatch of the same value,
         * such as when the owner becomes active again, is ignored.
         */
        override fun onChanged(t: Event) {
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        }
    }
}
