/*
 * Carries the partners view model's dependencies and builds the view model when a
 * ViewModelProvider asks for it.
 */
package com.lorrafen.consent.partners.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.lorrafen.consent.ConsentManager2
import com.lorrafen.consent.analytics2.ConsentActionListener
import com.lorrafen.consent.ui.navigation.ConsentRouter
import com.lorrafen.consent.ui.StringProvider

internal class PartnersViewModelFactory(
    private val navigator: ConsentRouter,
    private val consentManager: ConsentManager2,
    private val resourceProvider: StringProvider,
    private val logger: ConsentActionListener
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Any class that PartnersViewModel is not assignable to throws here, so the unchecked cast
        // below only returns for PartnersViewModel or a supertype of it.
        if (!modelClass.isAssignableFrom(PartnersViewModel::class.java)) {
            throw IllegalArgumentException("Unknown ViewModel class")
        }

        @Suppress("UNCHECKED_CAST")
        return PartnersViewModel(consentManager, navigator, resourceProvider, logger) as T
    }
}
