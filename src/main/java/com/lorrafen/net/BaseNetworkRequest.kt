/*
 * Gives request classes a shared base that reads the current connectivity as a Single and builds
 * request parameter maps, logging when the device is offline.
 */
package com.lorrafen.net

import android.content.Context
import com.lorrafen.net.log.WebLog
import io.reactivex.Single

open class BaseNetworkRequest protected constructor(
    protected val context: Context,
    protected val connectionManager: ConnectivityMonitor
) {

    private fun logIfOffline(connected: Boolean) {
        if (!connected) {
            WebLog.d("No Internet connection")
        }
    }

    protected fun observeNetworkAvailable(): Single<Boolean> {
        // Single.just reads availability once, when this method is called, not again on each
        // subscription.
        return Single.just(connectionManager.isNetworkAvailable).doOnSuccess { connected -> logIfOffline(connected) }
    }

    protected fun buildParams(action: String, params: Set<ParamsProvider>?): Single<Map<String, String>> {
        val map = mutableMapOf<String, String>()
        params?.forEach {
            map.putAll(it.getParams())
        }
        // This is set after all providers are merged, so the given action always replaces any
        // "action" key a provider returned.
        map["action"] = action
        return Single.just(map)
    }
}
