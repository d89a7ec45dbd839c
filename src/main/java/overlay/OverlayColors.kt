/*
 * Holds two overlay colors, parsed once from hex strings into packed ARGB ints.
 */
package overlay

import android.graphics.Color

val whiteOverlayColor = Color.parseColor("#B4FFFFFF")
val blackOverlayColor = Color.parseColor("#52000000")
