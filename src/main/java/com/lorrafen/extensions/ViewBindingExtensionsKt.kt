/*
 * Lets a fragment property build its view binding lazily and drop it when the view is destroyed.
 */
package com.lorrafen.extensions

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

public fun <T : ViewBinding> Fragment.viewBinding(
    bindingViewFactory: (View) -> T,
    onCleanup: ((T) -> Unit)? = null
): ViewBindingPropertyDelegate<T> {
    return ViewBindingPropertyDelegate(this, bindingViewFactory, onCleanup)
}
