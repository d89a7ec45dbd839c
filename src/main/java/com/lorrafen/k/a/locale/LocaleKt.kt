/*
 * Tells whether a locale lays text out right to left, using AndroidX TextUtilsCompat.
 */
package com.lorrafen.k.a.locale

import androidx.core.text.TextUtilsCompat
import androidx.core.view.ViewCompat
import java.util.Locale

internal val Locale.isRtl: Boolean
    get() = TextUtilsCompat.getLayoutDirectionFromLocale(this) == ViewCompat.LAYOUT_DIRECTION_RTL
