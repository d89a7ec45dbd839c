/*
 * Builds a ViewBindingPropertyDelegate that creates a fragment's binding from its view.
 */
package com.lorrafen.extensions

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

fun <T : ViewBinding> Fragment.viewBinding(bindingViewFactory: (view: View) -> T): ViewBindingPropertyDelegate<T> = ViewBindingPropertyDelegate(this, bindingViewFactory)
