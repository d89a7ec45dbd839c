/*
 * Area where banners are hosted at one position: it takes banner views, shows or hides them
 * together and reports its setup as a snapshot.
 */
package app.banner

import android.content.Context
import android.view.View
import android.widget.FrameLayout

interface BannerContainer {

    val position: BannerPosition

    val context: Context

    fun addView(view: View, layoutParams: FrameLayout.LayoutParams)

    fun removeView(view: View)

    fun addWrapped(view: View)

    fun show()

    fun hide()

    fun destroy()

    fun snapshot(): BannerSnapshot
}
