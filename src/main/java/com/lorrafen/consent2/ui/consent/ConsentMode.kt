/*
 * Lists the modes in which the consent flow can be opened.
 */
package com.lorrafen.consent2.ui.consent

enum class ConsentMode {
    NORMAL, UPDATE, PRIVACY_SETTINGS, TERMS, PRIVACY_POLICY
}
