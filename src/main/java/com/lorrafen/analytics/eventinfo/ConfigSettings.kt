/*
 * Read-write strings holding the app version, last config CSV and its ETag.
 */
package com.lorrafen.analytics.eventinfo

interface ConfigSettings {
    var storedAppVersion: String
    var storedConfig: String
    var eventInfoConfigETag: String
}
