/*
 * Declares nothing; final plus a private constructor leave it without instances or subclasses.
 */
package com.lorrafen.ads.yahoo;

public final class R$attr {

    private R$attr() {
    }
}
