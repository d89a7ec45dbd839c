/*
 * An empty final class with a private constructor, so no instances exist.
 */
package com.lorrafen.ads.yahoo;

public final class R$xml {

    private R$xml() {
    }
}
