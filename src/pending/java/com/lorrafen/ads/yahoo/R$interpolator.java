/*
 * Empty and final; the private constructor is its only member.
 */
package com.lorrafen.ads.yahoo;

public final class R$interpolator {

    private R$interpolator() {
    }
}
