package network

import okhttp3.OkHttpClient

/**
 * Contract for supplying the shared HTTP client and a current connectivity check.
 */
interface NetworkProvider {

    val client: OkHttpClient

    fun isNetworkAvailable(): Boolean
}
