/*
 * Four strings a rate dialog needs: heading, body and two button labels.
 */
package com.lorrafen.rate.config

interface RateDialogTexts {

    val title: String

    val message: String

    val ok: String

    val cancel: String
}
