package com.lorrafen.ads.network

/**
 * The targeting of a MoPub request built from bid payloads ("key:value" pairs, comma separated):
 * the keywords joined, and each pair also as a local extra for the network adapters.
 */
internal class MoPubKeywords private constructor(
    val keywords: String?,
    val localExtras: Map<String, Any>
) {

    class Builder {
        private val payloads = mutableListOf<String>()

        fun add(payload: String) = apply {
            if (payload.isNotEmpty()) payloads += payload
        }

        /**
         * No payload gives no keywords. A pair splits at its first colon; one without a colon
         * goes into the keywords only.
         */
        fun build(): MoPubKeywords = MoPubKeywords(
            keywords = payloads.takeIf { it.isNotEmpty() }?.joinToString(","),
            localExtras = payloads.flatMap { it.split(",") }
                .filter { ':' in it }
                .associate { it.substringBefore(':') to it.substringAfter(':') }
        )
    }
}
