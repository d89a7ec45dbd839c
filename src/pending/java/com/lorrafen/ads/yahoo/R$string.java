/*
 * Final and member-free, with a private constructor that blocks creating instances.
 */
package com.lorrafen.ads.yahoo;

public final class R$string {

    private R$string() {
    }
}
