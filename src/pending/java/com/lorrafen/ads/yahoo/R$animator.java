/*
 * Holds no members, and the private constructor prevents anyone creating an instance.
 */
package com.lorrafen.ads.yahoo;

public final class R$animator {

    private R$animator() {
    }
}
