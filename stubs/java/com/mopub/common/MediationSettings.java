/* Stand-in for MoPub's MediationSettings: the per-network settings handed to a rewarded load. */
package com.mopub.common;

public interface MediationSettings {
}
