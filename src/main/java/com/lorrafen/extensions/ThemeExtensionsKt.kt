/*
 * Resolves theme attributes, following references, and falls back to the caller's default. The id
 * lookup needs a positive resource id. The boolean lookup needs resolution to succeed and treats
 * any nonzero data as true.
 */
package com.lorrafen.extensions

import android.util.TypedValue
import android.view.ContextThemeWrapper
import androidx.annotation.AttrRes

public fun ContextThemeWrapper.getThemeResourceId(
    @AttrRes attributeResId: Int,
    defaultResId: Int
): Int {
    val themeAttrId = TypedValue()
    theme.resolveAttribute(attributeResId, themeAttrId, true)
    return if (themeAttrId.resourceId > 0)
        themeAttrId.resourceId
    else
        defaultResId
}

public fun ContextThemeWrapper.getThemeBoolean(
    @AttrRes attributeResId: Int,
    defaultValue: Boolean = false
): Boolean {
    val themeAttrId = TypedValue()
    return if (theme.resolveAttribute(attributeResId, themeAttrId, true)) {
        themeAttrId.data != 0
    } else {
        defaultValue
    }
}
