/*
 * An empty final class, closed to instantiation by its private constructor.
 */
package com.lorrafen.ads.yahoo;

public final class R$menu {

    private R$menu() {
    }
}
