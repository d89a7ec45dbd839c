/*
 * Formats consent purpose text. One function joins purpose names into a bullet list with one name
 * per line; the other turns masking characters in a string into bullets.
 */
package app.view

import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData
import vp.j_2

private val maskPatterns: List<j_2> =
    listOf(
        j_2("\\*"),     // '*'
        j_2("\u25CF")   // '●'
    )

fun purposesToBulletList(
    purposes: List<PurposeData>
): String {
    if (purposes.isEmpty()) {
        return ""
    }
    // Two purposes named A and B give "• A\n• B" once the trailing newline is dropped.
    return buildString {
        for (purposeData in purposes) {
            append('\u2022').append(' ').appendLine(purposeData.name)
        }
    }
        // cut last "new line" sign
        .dropLast(1)
}

fun String.replaceMaskedCharacters(): String {
    var result = this
    // The patterns run in order over the running result, so the output of the first pattern is fed
    // to the second.
    for (mask in maskPatterns) {
        if (mask.a(result)) {
            result = mask.d(result, "\u2022")
        }
    }
    return result
}
