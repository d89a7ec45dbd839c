/*
 * Outcome of a filter check: either allowed, or limited with a reason string.
 */
package com.lorrafen.ads.controller.banner.strategy.show

internal sealed class ShowResult {

    object Allowed : ShowResult() {
        override fun toString(): String {
            return "Allowed"
        }
    }

    data class Limited(val reason: String) : ShowResult()
}
