/*
 * Builds PurposeLearnMoreViewModel from the purpose data and router it was given, because the view
 * model takes both through its constructor.
 */
package com.lorrafen.consent2.ui.adpreferences.purposelearnmore

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.lorrafen.consent.ui.navigation.ConsentRouter
import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData

internal class PurposeLearnMoreViewModelFactory(
    private val navigator: ConsentRouter,
    private val purposeData: PurposeData
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Any class that PurposeLearnMoreViewModel cannot be assigned to throws
        // IllegalArgumentException.
        if (modelClass.isAssignableFrom(PurposeLearnMoreViewModel::class.java)) {
            return PurposeLearnMoreViewModel(purposeData, navigator) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
