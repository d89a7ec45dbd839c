/* Stand-in for the Facebook MoPub adapter's FacebookMediationSettings: the local extras handed to a rewarded load. */
package com.mopub.mobileads;

import com.mopub.common.MediationSettings;
import java.util.Map;

public class FacebookMediationSettings implements MediationSettings {
    private final Map<String, Object> localExtras;

    public FacebookMediationSettings(Map<String, Object> localExtras) {
        this.localExtras = localExtras;
    }

    public Map<String, Object> getLocalExtras() {
        return localExtras;
    }
}
