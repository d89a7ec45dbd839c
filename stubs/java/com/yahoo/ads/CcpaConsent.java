/* Stand-in for Yahoo Ads' CCPA consent. */
package com.yahoo.ads;

public class CcpaConsent extends Consent {
    public CcpaConsent(String consentString) { super(consentString); }
}
