/*
 * Reads theme attribute values through the wrapper's theme and substitutes a default when the
 * attribute gives nothing usable.
 */
package com.lorrafen.extensions

import android.util.TypedValue
import android.view.ContextThemeWrapper
import androidx.annotation.AnyRes
import androidx.annotation.AttrRes

fun ContextThemeWrapper.resolveAttributeResourceId(
    @AttrRes attributeId: Int,
    @AnyRes defaultResId: Int
): Int {
    val typedValue = TypedValue()
    theme.resolveAttribute(attributeId, typedValue, true)
    val resId = typedValue.resourceId
    // A resourceId of 0 means the attribute did not resolve to a resource, for example a plain
    // color value, so the default is returned.
    return if (resId > 0) {
        resId
    } else {
        defaultResId
    }
}

fun ContextThemeWrapper.resolveAttributeBoolean(
    @AttrRes attributeId: Int,
    defaultValue: Boolean = false
): Boolean {
    val typedValue = TypedValue()
    var result = defaultValue
    if (theme.resolveAttribute(attributeId, typedValue, true)) {
        // Any nonzero data counts as true. An unresolved attribute keeps the default.
        result = typedValue.data != 0
    }
    return result
}
