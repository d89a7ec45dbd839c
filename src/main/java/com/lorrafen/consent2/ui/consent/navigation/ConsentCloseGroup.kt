/*
 * Sorts consent screens into groups, so that one close request can remove a whole group of screens
 * at once.
 */
package com.lorrafen.consent2.ui.consent.navigation

enum class ConsentCloseGroup {
    CONSENT,
    BROWSER,
    PRIVACY_SETTINGS
}
