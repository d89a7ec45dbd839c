/*
 * Gives runs of card-type rows in a RecyclerView a grouped look. onDraw sets each child's outline
 * so that a run of cards is rounded only at its ends. onDrawOver draws a divider under each card
 * that is not the last in its run. Both rely on getRoundMode, which looks at the view types of a
 * row and of its adapter neighbours.
 */
package com.lorrafen.consent2.ui.adpreferences.common

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import com.lorrafen.consent2.R
import kotlin.math.roundToInt

internal class AdPrefsListDecoration(
    context: Context,
    private val cornerRadius: Float = context.resources.getDimension(R.dimen.ad_prefs_corner_radius),
    private val cardViewTypes: Set<Int>
) : RecyclerView.ItemDecoration() {

    private val divider = AppCompatResources.getDrawable(context, R.drawable.ad_prefs_divider)!!

    private fun getRoundMode(parent: RecyclerView, item: View): RoundingMode {
        val viewHolder = parent.getChildViewHolder(item)
        val viewType = viewHolder.itemViewType

        // A neighbour with no holder, such as a position off screen or past either end, gives null
        // and counts as not a card.
        val prevViewType = parent.findViewHolderForAdapterPosition(viewHolder.bindingAdapterPosition - 1)?.itemViewType
        val nextViewType = parent.findViewHolderForAdapterPosition(viewHolder.bindingAdapterPosition + 1)?.itemViewType

        // Example with card types {2} and rows 1,2,2,2,1: the three cards get TOP, NONE and
        // BOTTOM. A single 2 between two 1s gets ALL.
        return if (!cardViewTypes.contains(viewType)) {
            // Not a card view
            RoundingMode.NONE
        } else if (prevViewType.isCard().not() && nextViewType.isCard().not()) {
            // Single card view
            RoundingMode.ALL
        } else if (prevViewType.isCard() && nextViewType.isCard().not()) {
            // Last card view
            RoundingMode.BOTTOM
        } else if (prevViewType.isCard().not() && nextViewType.isCard() ) {
            // First card view
            RoundingMode.TOP
        } else {
            // Middle card view
            RoundingMode.NONE
        }
    }

    private fun Int?.isCard(): Boolean = cardViewTypes.contains(this)

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        (0 until parent.childCount).forEach {
            val view = parent.getChildAt(it)
            val roundingMode = getRoundMode(parent, view)

            (view.outlineProvider as? RoundedOutlineProvider)
                ?.takeIf { roundedOutline -> roundedOutline.roundingMode != roundingMode }
                ?.let { roundedOutline ->
                    roundedOutline.roundingMode = roundingMode
                    view.invalidateOutline()
                } ?: kotlin.run {
                view.outlineProvider = RoundedOutlineProvider(roundingMode, cornerRadius)
                view.clipToOutline = true
            }
        }
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        canvas.save()

        val divPadding = Rect()
        divider.getPadding(divPadding)

        (0 until parent.childCount).forEach {
            val view = parent.getChildAt(it)
            val holder = parent.getChildViewHolder(view)
            val viewType = holder.itemViewType

            val roundingMode = getRoundMode(parent, view)

            // Only TOP and NONE cards, the ones followed by another card, get a divider, so none
            // appears under the last card or a lone card.
            if (cardViewTypes.contains(viewType) && (roundingMode == RoundingMode.NONE || roundingMode == RoundingMode.TOP)) {
                val decoratedBounds = Rect()
                parent.getDecoratedBoundsWithMargins(view, decoratedBounds)

                val leftBound = view.left + divPadding.left
                val rightBound = view.right
                // The divider sits on the bottom edge including margins and follows translationY.
                // Example: bottom 300, translation 0.4 and height 2 give top 298 and bottom 300.
                val bottomBound = decoratedBounds.bottom + view.translationY.roundToInt()
                val topBound = bottomBound - divider.intrinsicHeight
                divider.setBounds(leftBound, topBound, rightBound, bottomBound)
                divider.draw(canvas)
            }
        }

        canvas.restore()
    }
}
