/*
 * Exposes the HTTP client that requests share and whether the network is usable right now.
 */
package com.lorrafen.net

import okhttp3.OkHttpClient

interface ConnectivityProvider {

    val client: OkHttpClient

    val isNetworkAvailable: Boolean
}
