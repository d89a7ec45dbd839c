/*
 * Builds BrowserViewModel from the URL, title, navigator and string provider it captures, for the
 * fragment's viewModels delegate.
 */
package com.lorrafen.browser

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.lorrafen.consent2.ui.consent.navigation2.ConsentNavigation
import com.lorrafen.consent.ui.StringProvider

internal class BrowserViewModelFactory(
    private val url: String,
    private val screenTitle: String,
    private val navigator: ConsentNavigation,
    private val resourceProvider: StringProvider
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when {
            // Any requested class that BrowserViewModel can be assigned to, including ViewModel
            // itself, gets a BrowserViewModel; every other class throws.
            modelClass.isAssignableFrom(BrowserViewModel::class.java) -> {
                BrowserViewModel(
                    url = url,
                    screenTitle = screenTitle,
                    navigator = navigator,
                    resourceProvider = resourceProvider
                ) as T
            }
            else -> throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
