/*
 * Supplies the HTTP client and the live network state for the web layer. Instances come only from
 * the companion: create, getInstance and invoke all delegate to the same LazyValue get(context).
 * The lazily built OkHttp client chains the user-agent and euid interceptors, a small disk cache
 * and, in debuggable builds, body logging. Connection type and availability can be read on demand
 * from the system connectivity service. They can also be observed as streams that emit the current
 * value first and then only changes.
 */
package com.lorrafen.net

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import com.lorrafen.clock.LazyValue
import com.lorrafen.extensions.getConnectivityManager
import com.lorrafen.extensions.isDebuggable
import com.lorrafen.net.connection.ConnectionInfo
import com.lorrafen.net.connection.NetworkAvailabilityObservable
import com.lorrafen.net.connection.NetworkStateObservable
import io.reactivex.Observable
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import java.io.File
import java.util.concurrent.TimeUnit

class ConnectivityMonitor private constructor(context: Context) : ConnectivityProvider {

    companion object ConnectivityMonitorFactory : LazyValue<ConnectivityMonitor, Context>({ context ->
        ConnectivityMonitor(context)
    }) {
        fun create(context: Context): ConnectivityMonitor = get(context)
        fun getInstance(context: Context): ConnectivityMonitor = get(context)
        operator fun invoke(context: Context): ConnectivityMonitor = get(context)
        val factory: ConnectivityMonitorFactory get() = this
    }

    private val connectivityManager: ConnectivityManager = context.getConnectivityManager()
    /**
     * The disk cache is 1024 * 1024 = 1,048,576 bytes, kept in a modules-web folder under the app
     * cache directory.
     */
    private val cache = Cache(File(context.cacheDir, "modules-web"), (1024 * 1024).toLong())

    /**
     * The client is built on first access. Application interceptors run in the order they are
     * added, so User-Agent is set before the euid request header is considered.
     */
    override val client: OkHttpClient by lazy {
        val builder = OkHttpClient.Builder()
            .connectTimeout(5000, TimeUnit.MILLISECONDS)
            .readTimeout(5500, TimeUnit.MILLISECONDS)
            .addInterceptor(UserAgentInterceptor(context))
            .addInterceptor(EuidRequestInterceptor())
            .addInterceptor(EuidResponseInterceptor())
            .cache(cache)
        // Full request and response bodies are logged only when the app is debuggable.
        if (context.isDebuggable) {
            builder.addInterceptor(HttpLoggingInterceptor().apply {
                level = HttpLoggingInterceptor.Level.BODY
            })
        }
        builder.build()
    }

    val connectionType: String get() = connectivityManager.getConnectionTypeName()

    override val isNetworkAvailable: Boolean get() = connectivityManager.isConnectedNow()

    fun observeConnectionType(): Observable<String> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On Android R and later, each ConnectionInfo already carries its type. startWith
            // gives subscribers the current value at once, and distinctUntilChanged drops repeats
            // such as two "wifi" events in a row.
            Observable.create<ConnectionInfo>(NetworkStateObservable(connectivityManager))
                .map { it.connectionType }
                .startWith(connectionType)
                .distinctUntilChanged()
        } else {
            // On older versions the source's items are ignored and the type is re-read from the
            // system on each event.
            Observable.create(NetworkAvailabilityObservable(connectivityManager))
                .map { connectionType }
                .startWith(connectionType)
                .distinctUntilChanged()
        }

    /**
     * Follows the same pattern as observeConnectionType but emits booleans, for example true,
     * false, true when the connection drops and returns.
     */
    fun observeNetworkAvailability(): Observable<Boolean> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Observable.create<ConnectionInfo>(NetworkStateObservable(connectivityManager))
                .map { it.isNetworkAvailable }
                .startWith(isNetworkAvailable)
                .distinctUntilChanged()
        } else {
            Observable.create(NetworkAvailabilityObservable(connectivityManager))
                .map { isNetworkAvailable }
                .startWith(isNetworkAvailable)
                .distinctUntilChanged()
        }

}
