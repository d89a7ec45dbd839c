/*
 * Declares a FrameLayout subclass with a protected no-argument constructor that passes a null
 * context, and it overrides onDraw.
 */
package com.lorrafen.ads.safety.easyad

import android.graphics.Canvas
import android.widget.FrameLayout

internal class EasyAdRootLayout protected constructor() : FrameLayout(null) {

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        throw NullPointerException()
    }
}
