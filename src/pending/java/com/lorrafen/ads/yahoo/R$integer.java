/*
 * A final class with no content that nothing outside can instantiate.
 */
package com.lorrafen.ads.yahoo;

public final class R$integer {

    private R$integer() {
    }
}
