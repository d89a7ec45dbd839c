/* Stand-in for BidMachine's AdColony partner network registration. */
package io.bidmachine.ads.networks.adcolony;

import io.bidmachine.NetworkConfig;

public class AdColonyConfig extends NetworkConfig {
    public AdColonyConfig(String appId) { }
}
