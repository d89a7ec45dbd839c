/*
 * Creating an instance calls IronSource.init with the app id read from the manifest, registering
 * just the interstitial and rewarded video ad units.
 */
package com.lorrafen.ads.init

import android.content.Context
import com.ironsource.mediationsdk.IronSource
import com.mopub.mobileads.IronSourceRouter

/**
 * Sdk initializer for ad networks.
 */
internal class SdkInitializer(context: Context) {

    init {
        IronSource.init(
            context,
            IronSourceRouter.getAppIdFromManifest(context),
            IronSource.AD_UNIT.INTERSTITIAL,
            IronSource.AD_UNIT.REWARDED_VIDEO
        )
    }
}
