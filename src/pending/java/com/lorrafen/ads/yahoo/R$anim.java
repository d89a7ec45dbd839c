/*
 * An empty final class; its private constructor rules out any instance.
 */
package com.lorrafen.ads.yahoo;

public final class R$anim {

    private R$anim() {
    }
}
