/*
 * An empty class that cannot be instantiated, since its only constructor is private.
 */
package com.lorrafen.ads.yahoo;

public final class R$raw {

    private R$raw() {
    }
}
