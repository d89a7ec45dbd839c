/*
 * An empty holder class whose only constructor is private, so no instance exists.
 */
package com.lorrafen.ads.yahoo;

public final class R$bool {

    private R$bool() {
    }
}
