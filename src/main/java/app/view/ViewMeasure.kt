/*
 * Returns the height a view wants at its current width, with no limit on its height.
 */
package app.view

import android.view.View

internal fun measureViewHeight(view: View): Int {
    return measureWrappedHeight(view)
}

private fun measureWrappedHeight(view: View): Int {
    // The width is taken from the last layout, so a view that has never been laid out is measured
    // at width 0.
    view.measure(
        View.MeasureSpec.makeMeasureSpec(
            view.width,
            View.MeasureSpec.EXACTLY
        ),
        View.MeasureSpec.makeMeasureSpec(
            0,
            View.MeasureSpec.UNSPECIFIED
        )
    )
    return view.measuredHeight
}
