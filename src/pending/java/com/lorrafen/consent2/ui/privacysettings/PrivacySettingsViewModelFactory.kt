/*
 * Builds PrivacySettingsViewModel from the injected dependencies and a setup URL derived from the
 * consent base URL. Requests for any unrelated ViewModel class fail.
 */
package com.lorrafen.consent2.ui.privacysettings

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.consent.ConsentController
import app.info.AppInfo
import advertising.AdIdSource
import applies.AppliesProvider
import consent.util.ConsentUrlProvider
import logging.Logger
import navigation.Navigator
import okhttp3.HttpUrl.Companion.toHttpUrl
import storage.ApplicationCleanupManager

internal class PrivacySettingsViewModelFactory(
    private val context: Context,
    private val identification: AdIdSource,
    private val consentManager: ConsentController,
    private val openSupportAction: () -> Unit,
    private val navigator: Navigator,
    private val logger: Logger,
    private val appliesProvider: AppliesProvider,
    private val resourceProvider: AppInfo,
    private val applicationCleanupManager: ApplicationCleanupManager
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts supertypes such as ViewModel itself; an unrelated class
        // throws IllegalArgumentException with this message.
        require(modelClass.isAssignableFrom(PrivacySettingsViewModel::class.java)) {
            "Unknown ViewModel class"
        }

        // toHttpUrl throws IllegalArgumentException unless base URL plus "/setup" is a valid http
        // or https URL; converting back yields its normalized string.
        val link = "${ConsentUrlProvider.getBaseUrl(context)}/setup".toHttpUrl().toString()

        // The unchecked cast holds because the require above limits T to this class or one of its
        // supertypes.
        return PrivacySettingsViewModel(
            link,
            identification,
            consentManager,
            appliesProvider,
            openSupportAction,
            logger,
            resourceProvider,
            applicationCleanupManager,
            navigator
        ) as T
    }

}
