/*
 * Callback for a component that handles the back press itself.
 */
package com.lorrafen.consent2.ui.base.navigation

internal interface BackPressListener {

    fun onBackPressed()
}
