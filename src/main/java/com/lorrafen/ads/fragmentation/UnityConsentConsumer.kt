/*
 * Writes the yes/no answer to Unity Ads metadata under both the GDPR key and the general privacy
 * consent key.
 */
package com.lorrafen.ads.fragmentation

import android.content.Context
import com.unity3d.ads.metadata.MetaData

internal class UnityConsentConsumer(private val context: Context) : (Boolean) -> Unit {

    override fun invoke(accepted: Boolean) {
        MetaData(context).apply {
            set("gdpr.consent", accepted)
            set("privacy.consent", accepted)
            // Both keys are committed together in one call, after both values are set.
            commit()
        }
    }
}
