/*
 * Wraps one private SharedPreferences file, opened by name, in RxSharedPreferences and hands out
 * typed Preference objects keyed by string. Each getter forwards to the rx-preferences call of the
 * same type, so values read, written and observed through them all live in that one file.
 */
package com.lorrafen.consent.prefs

import android.content.Context
import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences

/**
 * The consent module's named preferences file, read through rx-preferences.
 */
class Prefs(context: Context, name: String) {

    private val preferences: RxSharedPreferences =
        RxSharedPreferences.create(context.getSharedPreferences(name, Context.MODE_PRIVATE))

    fun <T : Any> getObject(key: String, default: T, converter: Preference.Converter<T>): Preference<T> =
        preferences.getObject(key, default, converter)

    fun getInteger(key: String, default: Int = 0): Preference<Int> = preferences.getInteger(key, default)

    fun getString(key: String): Preference<String> = preferences.getString(key)

    fun getLong(key: String): Preference<Long> = preferences.getLong(key)

    fun getBoolean(key: String, default: Boolean): Preference<Boolean> = preferences.getBoolean(key, default)
}
