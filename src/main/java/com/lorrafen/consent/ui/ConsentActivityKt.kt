/*
 * Reports whether a possibly null activity is a ConsentActivity; null yields false.
 */
package com.lorrafen.consent.ui

import android.app.Activity
import com.lorrafen.consent2.ui.consent.ConsentActivity

internal val Activity?.isConsentActivity: Boolean
    get() = this is ConsentActivity
