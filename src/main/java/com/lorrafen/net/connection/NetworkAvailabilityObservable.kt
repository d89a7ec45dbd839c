/*
 * Turns Android network callbacks into an RxJava stream of Unit ticks. It emits one tick each time
 * an internet-capable network becomes available or is lost, without saying which network or which
 * event. Subscribing stores the emitter, sets this object as its disposable, builds a request for
 * the internet capability and registers the callback. Disposing unregisters the callback and
 * clears the request, and clearing the request is what isDisposed checks.
 */
package com.lorrafen.net.connection

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET
import android.net.NetworkRequest
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.disposables.Disposable

/**
 * Emits whenever a network with internet capability becomes available or is lost.
 */
internal class NetworkAvailabilityObservable(
    private val connectivityManager: ConnectivityManager
) : ObservableOnSubscribe<Unit>, Disposable {

    private var networkRequest: NetworkRequest? = null
    private var emitter: ObservableEmitter<Unit>? = null

    private val networkCallback: ConnectivityManager.NetworkCallback =
        object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                // The tick carries no payload, so subscribers must query connectivity themselves
                // to learn the new state.
                emitter?.onNext(Unit)
            }

            override fun onLost(network: Network) {
                emitter?.onNext(Unit)
            }
        }

    override fun subscribe(emitter: ObservableEmitter<Unit>) {
        this.emitter = emitter.also {
            // Linking the emitter to this object means that disposing the subscription runs
            // dispose and unregisters the callback.
            it.setDisposable(this)
            networkRequest = NetworkRequest.Builder()
                .addCapability(NET_CAPABILITY_INTERNET)
                .build()
            connectivityManager.registerNetworkCallback(networkRequest!!, networkCallback)
        }
    }

    override fun dispose() {
        connectivityManager.unregisterNetworkCallback(networkCallback)
        networkRequest = null
    }

    override fun isDisposed(): Boolean {
        return networkRequest == null
    }

}
