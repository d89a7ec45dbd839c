/*
 * Carries no members; its private constructor keeps other code from creating instances.
 */
package com.lorrafen.ads.yahoo;

public final class R$drawable {

    private R$drawable() {
    }
}
