/* Stand-in for MobileFuse's privacy preferences and their builder. */
package com.mobilefuse.sdk.privacy;

public class MobileFusePrivacyPreferences {
    private final String usPrivacyConsentString;
    private final String iabConsentString;
    private final boolean subjectToGdpr;

    private MobileFusePrivacyPreferences(Builder builder) {
        usPrivacyConsentString = builder.usPrivacyConsentString;
        iabConsentString = builder.iabConsentString;
        subjectToGdpr = builder.subjectToGdpr;
    }




    public static class Builder {
        private String usPrivacyConsentString;
        private String iabConsentString;
        private boolean subjectToGdpr;

        public Builder setUsPrivacyConsentString(String value) { usPrivacyConsentString = value; return this; }

        public Builder setIabConsentString(String value) { iabConsentString = value; return this; }

        public Builder setSubjectToGdpr(boolean value) { subjectToGdpr = value; return this; }

        public MobileFusePrivacyPreferences build() { return new MobileFusePrivacyPreferences(this); }
    }
}
