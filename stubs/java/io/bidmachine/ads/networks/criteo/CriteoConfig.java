/* Stand-in for BidMachine's Criteo partner network registration. */
package io.bidmachine.ads.networks.criteo;

import io.bidmachine.NetworkConfig;

public class CriteoConfig extends NetworkConfig {
    public CriteoConfig(String publisherId) { }
}
