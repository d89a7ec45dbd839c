/*
 * Detaches a view from its ViewGroup parent, if any, and hides views with GONE.
 */
package com.lorrafen.extensions

import android.view.View
import android.view.ViewGroup

public fun View.removeFromParent(removeFromLayout: Boolean = true) {
    (parent as? ViewGroup)?.apply {
        if (removeFromLayout) {
            removeView(this@removeFromParent)
        } else {
            // This variant skips requesting a new layout pass.
            removeViewInLayout(this@removeFromParent)
        }
    }
}

/**
 * Hides the view and frees its space.
 */
public fun View.hide() {
    visibility = View.GONE
}
