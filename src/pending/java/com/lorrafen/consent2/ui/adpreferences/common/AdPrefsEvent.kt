/*
 * Two singleton events, Expanded and Collapsed, that carry no payload.
 */
package com.lorrafen.consent2.ui.adpreferences.common

sealed class AdPrefsEvent {
    object Expanded : AdPrefsEvent()
    object Collapsed : AdPrefsEvent()
}
