/*
 * Holds the divisor that getNormalizedEcpm applies to an ad's ecpm.
 */
package com.lorrafen.ads.pubnative.bid

internal val ecpmDivisor = "1000".toBigDecimal()
