/*
 * Clickable text span that runs a callback when tapped and draws its text without an underline.
 */
package com.lorrafen.consent.ui

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

internal class ActionClickableSpan(
    private val clickListener: () -> Unit
) : ClickableSpan() {

    override fun onClick(widget: View) {
        clickListener()
    }

    /**
     * Keeps the default link styling from super and turns off only the underline.
     */
    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }
}
