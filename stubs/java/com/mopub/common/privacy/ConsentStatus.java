/* Stand-in for MoPub's ConsentStatus: the personal-info consent states. */
package com.mopub.common.privacy;

public enum ConsentStatus { EXPLICIT_YES, EXPLICIT_NO, UNKNOWN, POTENTIAL_WHITELIST, DNT }
