/*
 * Sets the current screen name; null means no screen.
 */
package com.lorrafen.ads.analytics.screen

internal interface ScreenNameSetter {
    fun setScreen(screen: String?)
}
