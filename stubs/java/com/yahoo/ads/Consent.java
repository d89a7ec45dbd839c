/* Stand-in for Yahoo Ads' consent base: a consent string. */
package com.yahoo.ads;

public abstract class Consent {
    private final String consentString;

    protected Consent(String consentString) { this.consentString = consentString; }

    public String getConsentString() { return consentString; }
}
