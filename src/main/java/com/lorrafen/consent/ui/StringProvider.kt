package com.lorrafen.consent.ui

import androidx.annotation.StringRes

/**
 * Declares API to get string resources
 */
internal interface StringProvider {
    /**
     * Returns the string for the given resource ID.
     *
     * @param res A resource ID.
     * @return The string of that resource.
     */
    fun getString(@StringRes res: Int): String
}
