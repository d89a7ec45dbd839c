/*
 * A member-free final class that cannot be instantiated or subclassed.
 */
package com.lorrafen.ads.yahoo;

public final class R$array {

    private R$array() {
    }
}
