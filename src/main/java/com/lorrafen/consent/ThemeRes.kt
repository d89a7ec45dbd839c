package com.lorrafen.consent

/**
 * Themes of the consent request pages.
 */
internal object ThemeRes {
    val consentRequestTheme = R.style.consent_request_theme
    val consentTheme = R.style.a
}
