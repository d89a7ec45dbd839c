/*
 * Outcome of one open ad load. Success carries the loaded OpenAd and Failure carries an error
 * message. Each compares by its wrapped value, and its toString output is what the load logging
 * prints.
 */
package com.lorrafen.ads.controller.openad

internal sealed class LoadResult {

    class Success(val openAd: OpenAd) : LoadResult() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Success) return false

            if (openAd != other.openAd) return false

            return true
        }

        override fun hashCode(): Int {
            return openAd.hashCode()
        }

        override fun toString(): String {
            // Prints only the ad network's value, upper-cased, not the ad itself.
            return "Success: ${openAd.adNetwork.value.uppercase()}"
        }
    }

    class Failure internal constructor(private val error: String) : LoadResult() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Failure) return false

            if (error != other.error) return false

            return true
        }

        override fun hashCode(): Int {
            return error.hashCode()
        }

        override fun toString(): String {
            return "Fail: $error"
        }
    }
}
