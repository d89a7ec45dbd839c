/*
 * Caches a fragment's view binding and clears it together with the fragment's view. At
 * construction it registers observers: once the fragment is created, each new view lifecycle owner
 * gets an observer. When that view is destroyed, the observer runs the cleanup callback and nulls
 * the cache. The first read after each reset builds a fresh binding from the current view.
 */
package com.lorrafen.extensions

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

public class ViewBindingPropertyDelegate<T : ViewBinding>(
    screen: Fragment,
    private val bindingViewFactory: (View) -> T,
    private val onCleanup: ((T) -> Unit)?
) : ReadOnlyProperty<Fragment, T> {

    /**
     * Holds the binding for the current view only. It is null before the first read and after each
     * view destruction.
     */
    private var binding: T? = null

    init {
        screen.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                // The live data emits a new owner for every recreated view, so each view gets its
                // own cleanup observer.
                screen.getViewLifecycleOwnerLiveData().observe(screen) { viewLifecycleOwner ->
                    // Release the binding together with the fragment's view
                    viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                        override fun onDestroy(owner: LifecycleOwner) {
                            viewLifecycleOwner.lifecycle.removeObserver(this)
                            binding?.let { onCleanup?.invoke(it) }
                            binding = null
                        }
                    })
                }
            }

            override fun onDestroy(owner: LifecycleOwner) {
                screen.lifecycle.removeObserver(this)
            }
        })
    }

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        binding?.let { return it }

        val lifecycle = thisRef.viewLifecycleOwner.lifecycle
        // INITIALIZED is the lowest state above DESTROYED, so this rejects only a destroyed view
        // lifecycle. Reading viewLifecycleOwner already throws when the fragment has no view.
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
            throw IllegalStateException(
                "[ViewBindingPropertyDelegate] can't access ${ViewBinding::class.simpleName}. View lifecycle is ${lifecycle.currentState}!"
            )
        }

        return bindingViewFactory(thisRef.requireView()).also {
            binding = it
        }
    }
}
