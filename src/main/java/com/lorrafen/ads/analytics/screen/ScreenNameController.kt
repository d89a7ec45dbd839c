/*
 * Lets callers set the screen and read the current and previous screens.
 */
package com.lorrafen.ads.analytics.screen

internal interface ScreenNameController : ScreenNameSetter {
    fun getPreviousScreen(): String?
    fun getCurrentScreen(): String?
}
