/*
 * Supplies PartnersViewModel to a ViewModelProvider with the dependencies held here.
 */
package com.lorrafen.consent2.ui.adpreferences.partners

import analytics.AdsLogger
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.consent.ConsentController
import app.consent3.ConsentPresenter
import app.info.AppInfo

class PartnersViewModelFactory(
    private val navigator: ConsentPresenter,
    private val consentManager: ConsentController,
    private val resourceProvider: AppInfo,
    private val logger: AdsLogger
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Any requested class that PartnersViewModel cannot be assigned to is refused with
        // IllegalArgumentException, which is what makes the unchecked cast below hold.
        if (!modelClass.isAssignableFrom(PartnersViewModel::class.java)) {
            throw IllegalArgumentException("Unknown ViewModel class")
        }

        // Named arguments matter here because the two constructors order navigator and
        // consentManager differently.
        return PartnersViewModel(
            consentManager = consentManager,
            navigator = navigator,
            resourceProvider = resourceProvider,
            logger = logger
        ) as T
    }
}
