/*
 * Closed set of privacy-settings screen states, each fixing whether the web view and progress bar
 * are visible. Only Error carries data, and it hides both views.
 */
package com.lorrafen.consent2.ui.privacysettings

internal sealed class PrivacySettingsState(
    val isWebViewVisible: Boolean,
    val isProgressBarVisible: Boolean
) {

    object Content : PrivacySettingsState(isWebViewVisible = true, isProgressBarVisible = false)

    object Loading : PrivacySettingsState(isWebViewVisible = false, isProgressBarVisible = true)

    data class Error(
        val errorTitle: String,
        val errorMessage: String,
    ) : PrivacySettingsState(isWebViewVisible = false, isProgressBarVisible = false)

}
