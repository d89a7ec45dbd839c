/*
 * Int constants for the states InterstitialCallbackRelay emits. Source retention keeps them plain
 * Ints, and nameOf turns one into a log label, with a fixed fallback for anything else.
 */
package com.lorrafen.ads.controller.interstitial

/**
 * Interstitial callback states
 */
@Retention(AnnotationRetention.SOURCE)
internal annotation class InterstitialCallbackStates {

    companion object {
        const val IDLE = 0
        const val CACHED = 1
        const val SHOWN = 2
        const val CLICKED = 3
        const val CLOSED = 4

        fun nameOf(state: Int): String = when (state) {
            IDLE -> "IDLE"
            CACHED -> "CACHED"
            SHOWN -> "SHOWN"
            CLICKED -> "CLICKED"
            CLOSED -> "CLOSED"
            else -> "Not Implemented!"
        }
    }
}
