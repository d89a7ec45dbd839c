/* Stand-in for Smaato SDK's start settings (logging, https only). */
package com.smaato.sdk.core;

import com.smaato.sdk.core.log.LogLevel;

/**
 * Setters ignore their values; the built Config holds nothing.
 */
public class Config {
    public static Builder builder() { return new Builder(); }

    public static class Builder {
        public Builder enableLogging(boolean enable) { return this; }

        public Builder setLogLevel(LogLevel level) { return this; }

        public Builder setHttpsOnly(boolean httpsOnly) { return this; }

        public Config build() { return new Config(); }
    }
}
