/* Stand-in for the MoPub custom event (adapter) class MyTargetMopubCustomEventBanner: only its class name is read, to tell the ad network. */
package com.my.target.ads.mediation;

public class MyTargetMopubCustomEventBanner {
}
