/*
 * An empty final class with a private constructor, so no instance is ever made.
 */
package com.lorrafen.ads.yahoo;

public final class R$font {

    private R$font() {
    }
}
