/*
 * Extensions for text in a TextView and a Toolbar. setTextVisibleAlpha shows or hides text by
 * changing only the alpha of the current color. setupTitleAutoSize turns on uniform auto-sizing
 * for the toolbar title, at once or after the next layout.
 */
package ui.text

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.ColorUtils
import androidx.core.view.ViewCompat
import androidx.core.widget.TextViewCompat

import com.google.android.material.internal.ToolbarUtils

/**
 * Makes the text fully opaque when [visible] is true, fully transparent otherwise.
 */
fun TextView.setTextVisibleAlpha(visible: Boolean) {
    // Keeps the RGB part, so 0xFF336699 with visible false becomes 0x00336699.
    val textColor = currentTextColor
    val alpha = if (visible) 255 else 0
    setTextColor(ColorUtils.setAlphaComponent(textColor, alpha))
}

/**
 * Searches for title [TextView] and sets auto size up text type of it.
 */
fun Toolbar.setupTitleAutoSize() {
    // Only a laid-out toolbar with no pending layout is handled now; otherwise the work waits for
    // the next layout pass.
    if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
        val titleTextView = ToolbarUtils.getTitleTextView(this)
        titleTextView?.apply {
            setHorizontallyScrolling(false)
            TextViewCompat.setAutoSizeTextTypeWithDefaults(this, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
        }
    } else {
        addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                view: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // Removed first so the setup runs once, on the first layout change after the call.
                view.removeOnLayoutChangeListener(this)
                ToolbarUtils.getTitleTextView(this@setupTitleAutoSize)?.apply {
                    setHorizontallyScrolling(false)
                    TextViewCompat.setAutoSizeTextTypeWithDefaults(this, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
                }
            }
        })
    }
}
