/*
 * Builds a view outline whose rounded corners show only on the edges chosen by roundingMode. Edges
 * that should stay square are handled by stretching the rounded rectangle past the view's top or
 * bottom by cornerRadius, so those corners fall outside the view.
 */
package com.lorrafen.consent2.ui.adpreferences.common

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/**
 * Custom outline provider for rounded rectangles with different rounding modes.
 */
internal class RoundedOutlineProvider(
    var roundingMode: RoundingMode = RoundingMode.NONE,
    private val cornerRadius: Float = 0f
) : ViewOutlineProvider() {

    private fun getTopExtension() = when (roundingMode) {
        RoundingMode.ALL, RoundingMode.TOP -> 0
        RoundingMode.NONE, RoundingMode.BOTTOM -> cornerRadius.toInt()
    }

    private fun getBottomExtension() = when (roundingMode) {
        RoundingMode.ALL, RoundingMode.BOTTOM -> 0
        RoundingMode.TOP, RoundingMode.NONE -> cornerRadius.toInt()
    }

    override fun getOutline(view: View, outline: Outline) {
        // For example, with TOP mode, radius 16 and height 100, the rectangle spans 0 to 116,
        // pushing the bottom corners below the view.
        outline.setRoundRect(0, -getTopExtension(), view.width, (view.height + getBottomExtension()), cornerRadius)
    }
}
