/*
 * Shortcuts for getting SharedPreferences, either the app's default file or a named one.
 */
package com.lorrafen.extensions

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager

@Suppress("NOTHING_TO_INLINE")
internal inline fun Context.getDefaultPreferences(): SharedPreferences {
    return PreferenceManager.getDefaultSharedPreferences(this)
}

/**
 * A named file opened with MODE_PRIVATE is readable only by this app.
 */
@Suppress("NOTHING_TO_INLINE")
internal inline fun Context.getPreferences(name: String): SharedPreferences =
    getSharedPreferences(name, Context.MODE_PRIVATE)
