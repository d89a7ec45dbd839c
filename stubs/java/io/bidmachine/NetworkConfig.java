/* Stand-in for the BidMachine SDK's partner network registration: keeps the ad units given per format. */
package io.bidmachine;

import java.util.ArrayList;
import java.util.List;

public abstract class NetworkConfig {
    private final List<String> mediationConfigs = new ArrayList<>();

    public NetworkConfig withMediationConfig(AdsFormat format, String adUnit) {
        mediationConfigs.add(format + ":" + adUnit);
        return this;
    }

    public NetworkConfig withMediationConfig(AdsFormat format, String adUnit, Orientation orientation) {
        mediationConfigs.add(format + ":" + adUnit + ":" + orientation);
        return this;
    }
}
