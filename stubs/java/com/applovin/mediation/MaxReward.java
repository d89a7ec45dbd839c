/* Stand-in for AppLovin MAX's MaxReward: the reward given to a rewarded ad's viewer. */
package com.applovin.mediation;

public class MaxReward {
}
