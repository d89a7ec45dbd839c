/*
 * Streams ConnectionInfo values for the device's default network by adapting ConnectivityManager's
 * default-network callback to an RxJava emitter. Each capability change is mapped through
 * toConnectionInfo. Losing the network emits the result of calling toConnectionInfo on null.
 * Subscribing makes this object the emitter's disposable before registering the callback. Dispose
 * unregisters the callback and drops the emitter, so isDisposed reports true afterwards.
 */
package com.lorrafen.net.connection

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import com.lorrafen.net.toConnectionInfo
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.disposables.Disposable

/**
 * Access network state changes
 */
internal class NetworkStateObservable(
    private val connectivityManager: ConnectivityManager
) : ObservableOnSubscribe<ConnectionInfo>, Disposable {

    private var networkRequest: NetworkRequest? = null
    private var emitter: ObservableEmitter<ConnectionInfo>? = null

    private val networkCallback: ConnectivityManager.NetworkCallback =
        object : ConnectivityManager.NetworkCallback() {
            override fun onCapabilitiesChanged(
                network: Network,
                networkCapabilities: NetworkCapabilities
            ) {
                emitter?.onNext(networkCapabilities.toConnectionInfo())
            }

            override fun onLost(network: Network) {
                emitter?.onNext(null.toConnectionInfo())
            }
        }

    override fun subscribe(emitter: ObservableEmitter<ConnectionInfo>) {
        this.emitter = emitter.also {
            it.setDisposable(this)
            // Follows whichever network is the system default rather than matching a
            // NetworkRequest.
            connectivityManager.registerDefaultNetworkCallback(networkCallback)
        }
    }

    override fun dispose() {
        connectivityManager.unregisterNetworkCallback(networkCallback)
        networkRequest = null
        emitter = null
    }

    override fun isDisposed(): Boolean {
        return emitter == null
    }

}
