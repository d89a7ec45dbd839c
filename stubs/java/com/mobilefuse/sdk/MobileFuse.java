/* Stand-in for MobileFuse's SDK entry: keeps the privacy preferences it is given. */
package com.mobilefuse.sdk;

import com.mobilefuse.sdk.privacy.MobileFusePrivacyPreferences;

public class MobileFuse {
    private static MobileFusePrivacyPreferences privacyPreferences;

    public static void setPrivacyPreferences(MobileFusePrivacyPreferences preferences) {
        privacyPreferences = preferences;
    }

}
