/*
 * Opens shared preferences, either the app's default file or a named file in private mode that
 * only this app can read.
 */
package com.lorrafen.extensions

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager

public fun Context.getDefaultPreferences(): SharedPreferences {
    return PreferenceManager.getDefaultSharedPreferences(this)
}

public fun Context.getPreferences(name: String): SharedPreferences {
    return getSharedPreferences(name, Context.MODE_PRIVATE)
}
