/*
 * Declares no members and, through a private constructor, permits no instances.
 */
package com.lorrafen.ads.yahoo;

public final class R$id {

    private R$id() {
    }
}
