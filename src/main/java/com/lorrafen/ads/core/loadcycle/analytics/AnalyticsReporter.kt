/*
 * Declares the reporter type that AdAnalyticsReporter implements; it has no members.
 */
package com.lorrafen.ads.core.loadcycle.analytics

internal interface AnalyticsReporter {

}
