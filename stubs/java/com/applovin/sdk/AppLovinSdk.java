/* Stand-in for AppLovin's AppLovinSdk: the SDK handle given to MAX adapters. */
package com.applovin.sdk;

public class AppLovinSdk {
}
