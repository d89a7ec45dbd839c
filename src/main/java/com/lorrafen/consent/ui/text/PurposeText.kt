/*
 * Formats purpose names as bullet text and normalises bullet glyphs to '•'.
 */
package com.lorrafen.consent.ui.text

import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData

private val bulletPatterns = listOf(
    Regex("\\*"), // '*'
    Regex("\u25cf") // '●'
)

/**
 * Each name becomes a "• name" line and the trailing newline is removed, so ["Ads", "Measure"]
 * gives "• Ads\n• Measure". The isEmpty branch keeps deleteCharAt from running on an empty
 * builder.
 */
internal fun List<PurposeData>.toBulletList(): String {
    return if (isEmpty()) {
        ""
    } else {
        val result = StringBuilder()
        forEach {
            result.append('\u2022').append(' ').append(it.name).append('\n')
        }
        result.deleteCharAt(result.length - 1).toString()
    }
}

internal fun String.replaceBullets(): String {
    var result = this
    bulletPatterns.forEach { pattern ->
        if (pattern.containsMatchIn(result)) {
            result = pattern.replace(result, "\u2022") // replace with '•'
        }
    }
    return result
}
