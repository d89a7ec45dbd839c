/*
 * Marker interface that ConsentController implements; it declares no members.
 */
package com.lorrafen.ads.consent

internal interface AdsConsentModule
