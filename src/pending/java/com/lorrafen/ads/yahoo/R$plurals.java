/*
 * Contains no members; final and privately constructed, so it has no instances.
 */
package com.lorrafen.ads.yahoo;

public final class R$plurals {

    private R$plurals() {
    }
}
