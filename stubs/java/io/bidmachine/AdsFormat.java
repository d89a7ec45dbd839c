/* Stand-in for the BidMachine SDK's ad formats that partner networks are registered for. */
package io.bidmachine;

public enum AdsFormat { Banner_320x50, Banner_728x90, Interstitial, InterstitialStatic, Rewarded }
