/*
 * Builds ConsentViewModel for a ViewModelProvider, taking its navigator, consent manager and
 * string provider from the given ConsentController and passing the open mode through unchanged.
 */
package com.lorrafen.consent2.ui.consent

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.lorrafen.consent.ConsentController

internal class ConsentViewModelFactory(
    private val consent: ConsentController,
    private val openMode: ConsentMode
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Any class that ConsentViewModel cannot be assigned to is rejected here, which makes the
        // unchecked cast below hold.
        if (!modelClass.isAssignableFrom(ConsentViewModel::class.java)) {
            throw IllegalArgumentException("Unknown ViewModel class")
        }

        val consentNavigator = consent.consentStepper
        val consentManager = consent.consentSource
        val stringProvider = consent.consentStorage
        return ConsentViewModel(
            navigator = consentNavigator,
            openMode = openMode,
            consentManager = consentManager,
            resourceProvider = stringProvider
        ) as T
    }
}
