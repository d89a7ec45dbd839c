/*
 * Banner host that, when constructed, adds its own child FrameLayout to the given parent, full
 * width, bannerHeight tall and anchored by the position's gravity. Banner views go into that child
 * as GONE, so the caller must make each one visible. show and hide toggle the whole child, and
 * destroy detaches it from the parent.
 */
package app.banner

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.MainThread
import androidx.annotation.Px

@MainThread
class FrameBannerContainer(
        private val frameLayout: FrameLayout,
        @Px private val bannerHeight: Int,
        @Px private val verticalOffsetPx: Int,
        bannerPosition: BannerPosition
) : BannerContainer {

    override val position: BannerPosition = bannerPosition

    private val layout: FrameLayout = FrameLayout(frameLayout.context)

    init {
        val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                bannerHeight, position.gravity
        )
        // The offset becomes a top margin for TOP and a bottom margin for BOTTOM, moving the
        // banner inward. For example, BOTTOM with 48 leaves 48px below it.
        params.setMargins(0, if (position == BannerPosition.TOP) verticalOffsetPx else 0, 0, if (position == BannerPosition.BOTTOM) verticalOffsetPx else 0)
        layout.layoutParams = params
        frameLayout.addView(layout)
    }

    override fun addView(view: View, layoutParams: FrameLayout.LayoutParams) {
        view.visibility = View.GONE
        layout.addView(view, layoutParams)
    }

    override fun addWrapped(view: View) {
        view.visibility = View.GONE
        // Wrapped views keep their own size and sit at the same edge inside the fixed-height
        // child.
        layout.addView(view, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, position.gravity
        ))
    }

    override fun removeView(view: View) {
        layout.removeView(view)
    }

    override fun show() {
        layout.visibility = View.VISIBLE
    }

    override fun hide() {
        layout.visibility = View.GONE
    }

    override fun destroy() {
        // Only the child is removed; banner views added to it stay inside it.
        frameLayout.removeView(layout)
    }

    override fun snapshot(): BannerSnapshot {
        // The context hash comes from the parent layout's context, the same context the child was
        // built with.
        return BannerSnapshot(
                context.hashCode(),
                frameLayout.hashCode(),
                bannerHeight,
                verticalOffsetPx,
                position
        )
    }

    override val context: Context
        get() = frameLayout.context
}
