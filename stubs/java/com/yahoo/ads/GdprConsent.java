/* Stand-in for Yahoo Ads' GDPR (TCF) consent. */
package com.yahoo.ads;

public class GdprConsent extends Consent {
    public GdprConsent(String consentString) { super(consentString); }
}
