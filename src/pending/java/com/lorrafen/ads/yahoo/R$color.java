/*
 * Has no fields or methods; the private constructor blocks instantiation from outside.
 */
package com.lorrafen.ads.yahoo;

public final class R$color {

    private R$color() {
    }
}
