/*
 * Tells whether an activity is the consent screen's ConsentActivity.
 */
package consent.util

import android.app.Activity
import com.lorrafen.consent2.ui.consent.ConsentActivity

internal fun Activity.isConsentActivity(): Boolean =
    this is ConsentActivity
