/*
 * Replaces each URL span in the TextView's text with a clickable span that has no underline and
 * passes the link's URL to the callback. It then sets the changed text back on the view.
 */
package com.lorrafen.consent.ui

import android.text.SpannableString
import android.text.Spanned
import android.text.style.URLSpan
import android.widget.TextView

internal fun TextView.setUrlClickListener(clickListener: (urlValue: String) -> Unit) {

    val span = SpannableString.valueOf(this.text)
    val spannable = span.getSpans(0, span.length, URLSpan::class.java)
    spannable.forEach {
        // Start, end and URL are read before the span is removed, because a removed span no longer
        // has a position.
        val start = span.getSpanStart(it)
        val end = span.getSpanEnd(it)
        val url = it.url

        span.removeSpan(it)
        span.setSpan(
            ActionClickableSpan {
                clickListener(url)
            },
            start,
            end,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
    }

    // Setting the text again makes the view show the replaced spans.
    text = span
}
