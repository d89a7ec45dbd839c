/*
 * Paints a divider drawable across the bottom edge of each attached child after the children are
 * drawn, clipped to padding when the list clips to it; each divider sits inside the child's own
 * bounds, so no extra space is reserved.
 */
package com.lorrafen.consent.state2

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import com.lorrafen.consent.R
import kotlin.math.roundToInt

class DividerDecoration(
    context: Context,
    private val includeLastDivider: Boolean = true
) : RecyclerView.ItemDecoration() {
    private val divider: Drawable

    init {
        // Throws if the drawable cannot be loaded.
        divider = AppCompatResources.getDrawable(context, R.drawable.eb_consent_list_divider)!!
    }

    private val bounds = Rect()

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        canvas.save()
        val left: Int
        val right: Int
        if (parent.clipToPadding) {
            left = parent.paddingLeft
            right = parent.width - parent.paddingRight
            canvas.clipRect(
                left, parent.paddingTop, right,
                parent.height - parent.paddingBottom
            )
        } else {
            left = 0
            right = parent.width
        }

        var childCount = parent.childCount
        // Drops the last attached child, which is the last visible row, not necessarily the final
        // adapter item.
        if (!includeLastDivider) {
            childCount--
        }
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            parent.getDecoratedBoundsWithMargins(child, bounds)
            // Adding translationY keeps dividers on moving rows: a bottom of 200 with translationY
            // 12.4 gives 212, and a 2px drawable then gets top 210.
            val bottom = bounds.bottom + child.translationY.roundToInt()
            val top = bottom - divider.intrinsicHeight
            divider.setBounds(left, top, right, bottom)
            divider.draw(canvas)
        }
        canvas.restore()
    }
}
