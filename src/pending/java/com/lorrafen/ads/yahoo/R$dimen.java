/*
 * An empty final class that can be neither subclassed nor instantiated.
 */
package com.lorrafen.ads.yahoo;

public final class R$dimen {

    private R$dimen() {
    }
}
