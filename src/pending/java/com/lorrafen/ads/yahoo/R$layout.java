/*
 * Holds nothing; because the constructor is private, no outside code can create it.
 */
package com.lorrafen.ads.yahoo;

public final class R$layout {

    private R$layout() {
    }
}
