/*
 * Declares an internal class with no members, state or behaviour of its own.
 */
package com.lorrafen.ads.safety.easyad

internal class EasyAd
