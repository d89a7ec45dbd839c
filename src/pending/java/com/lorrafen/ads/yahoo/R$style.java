/*
 * An empty final class whose private constructor means no instance exists.
 */
package com.lorrafen.ads.yahoo;

public final class R$style {

    private R$style() {
    }
}
