/*
 * Builds SetupViewModel instances for a ViewModelProvider. It passes the dependencies through
 * unchanged and derives only the page URL. A request for any class that a SetupViewModel cannot be
 * assigned to fails with IllegalArgumentException.
 */
package com.lorrafen.consent.setup

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.lorrafen.consent.ConsentManager2
import com.lorrafen.consent.legal.LegalRouter
import com.lorrafen.consent.setup.logging.EventLogger
import com.lorrafen.consent.ui.ConsentEndpoints
import com.lorrafen.consent.ui.StringProvider
import com.lorrafen.region.AppliesProvider
import io.reactivex.Completable
import okhttp3.HttpUrl.Companion.toHttpUrl

internal class SetupViewModelFactory(
    private val context: Context,
    private val consentManager: ConsentManager2,
    private val openSupportAction: () -> Unit,
    private val clearDataAction: () -> Completable,
    private val navigator: LegalRouter,
    private val logger: EventLogger,
    private val appliesProvider: AppliesProvider,
    private val resourceProvider: StringProvider
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This also accepts any supertype of SetupViewModel, which the returned instance
        // satisfies.
        if (modelClass.isAssignableFrom(SetupViewModel::class.java)) {
            val baseUrl = ConsentEndpoints.getBaseUrl(context)
            // OkHttp parses the base URL plus /setup and throws IllegalArgumentException if the
            // result is not a valid http or https URL; toString then returns the normalized form.
            val setupUrl = (baseUrl + "/setup").toHttpUrl().toString()

            return SetupViewModel(setupUrl, consentManager, appliesProvider, openSupportAction, clearDataAction, navigator, logger, resourceProvider) as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }

}
