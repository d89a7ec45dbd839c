/* Stand-in for the BidMachine MoPub adapter's BidMachineMediationSettings: the local extras handed to a rewarded load. */
package com.mopub.mobileads;

import com.mopub.common.MediationSettings;
import java.util.Map;

public class BidMachineMediationSettings implements MediationSettings {
    private final Map<String, Object> localExtras;

    public BidMachineMediationSettings(Map<String, Object> localExtras) {
        this.localExtras = localExtras;
    }

    public Map<String, Object> getLocalExtras() {
        return localExtras;
    }
}
