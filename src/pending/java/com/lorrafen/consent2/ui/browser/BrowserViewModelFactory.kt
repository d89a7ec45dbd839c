/*
 * Builds BrowserViewModel with the url, title, router and resource provider it holds, for use with
 * ViewModelProvider.
 */
package com.lorrafen.consent2.ui.browser

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.info.AppInfo
import ui.navigation.NavigationRouter

class BrowserViewModelFactory(
    private val url: String,
    private val screenTitle: String,
    private val navigator: NavigationRouter,
    private val resourceProvider: AppInfo
) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Accepts BrowserViewModel or any supertype of it; any other requested class throws
        // IllegalArgumentException.
        if (modelClass.isAssignableFrom(BrowserViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return BrowserViewModel(url, screenTitle, navigator, resourceProvider) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
