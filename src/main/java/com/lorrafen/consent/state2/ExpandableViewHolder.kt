/*
 * Binds an expandable row and animates its height when the same row toggles expansion.
 * bindExpandable compares the item with the one stored in the view tag, measures the target height
 * and runs a 300 ms animator, while HeightAnimationListener pins the height during the run and
 * restores wrap-content afterwards. A new bind cancels any running animator and starts from the
 * view's current height.
 */
package com.lorrafen.consent.state2

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.recyclerview.widget.RecyclerView
import com.lorrafen.consent.ui.consent.text.HeightUpdateListener
import com.lorrafen.consent.ui.consent.text.measureHeight

abstract class ExpandableViewHolder<DataT : ExpandableItem, ViewModelT> constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private var heightAnimator: Animator? = null

    open fun bindExpandable(item: DataT, viewModel: ViewModelT) {
        // Uses equality, not identity, so a data-class copy that differs in isExpanded counts as
        // another item and is not animated.
        val isTheSameItem = itemView.tag == item
        itemView.tag = item

        // Update UI
        headerView.isActivated = item.isExpanded
        // Reads as ((details visible != expanded) && same item) || an animation is running.
        if (detailsView.visibility == View.VISIBLE != item.isExpanded && isTheSameItem || heightAnimator != null) {
            // do animation when:
            // 1. the same item changed its expanded state
            // OR
            // 2. height animation is in progress

            val oldDetailsHeight = itemView.height
            detailsView.visibility =
                if (item.isExpanded) View.VISIBLE else View.GONE
            // Measured with the details already in their target visibility.
            val targetDetailsHeight = itemView.measureHeight()
            // When collapsing, the details stay visible so their content shows while the row
            // shrinks; they are hidden when the animation ends.
            if (!item.isExpanded) {
                detailsView.visibility = View.VISIBLE
            }

            val valueAnimator: ValueAnimator = ValueAnimator.ofInt(oldDetailsHeight, targetDetailsHeight)
                .also { valueAnimator ->
                    valueAnimator.addUpdateListener(HeightUpdateListener(itemView, valueAnimator))
                    valueAnimator.addListener(
                        HeightAnimationListener(
                            itemView, oldDetailsHeight, item, this
                        )
                    )
                }
            // Cancelling sets the old listener's flag, so its end callback restores wrap-content
            // but neither hides the details nor clears the new animator.
            heightAnimator?.cancel()

            heightAnimator = valueAnimator.setDuration(300)
            heightAnimator?.start()
        } else if (!isTheSameItem) {
            detailsView.visibility =
                if (item.isExpanded) View.VISIBLE else View.GONE
        }
    }

    protected abstract val headerView: View

    protected abstract val detailsView: View

    private class HeightAnimationListener(
        private val view: View,
        private val startHeight: Int,
        private val item: ExpandableItem,
        private val holder: ExpandableViewHolder<*, *>
    ) : Animator.AnimatorListener {
        private var cancelled = false

        override fun onAnimationStart(animation: Animator) {
            // Fix the height at the start value while animating
            with(view) {
                layoutParams.height = startHeight
                // Reassigning the params makes the view request a new layout.
                layoutParams = layoutParams
            }
            cancelled = false
        }

        override fun onAnimationEnd(animation: Animator) {
            with(view) {
                layoutParams.height = WRAP_CONTENT
                layoutParams = layoutParams
            }
            if (!cancelled) {
                if (!item.isExpanded) {
                    holder.detailsView.visibility = View.GONE
                }
                //clear animator
                holder.heightAnimator = null
            }
        }

        override fun onAnimationCancel(animation: Animator) {
            cancelled = true
        }

        override fun onAnimationRepeat(animation: Animator) = Unit
    }
}
