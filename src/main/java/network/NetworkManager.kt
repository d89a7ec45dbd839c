/*
 * Network helper that builds the shared OkHttp client and reports connectivity, both on demand and
 * as streams of changes. Instances come from SingletonHolder, keyed by a Context. The client is
 * built lazily on first access and uses one disk cache. The availability and type checks delegate
 * to the ConnectivityManager extensions. The change streams pick an event source by API level,
 * start with the current value and drop repeats.
 */
package network

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import com.lorrafen.extensions.getConnectivityManager
import com.lorrafen.extensions.isDebuggable
import com.lorrafen.net.connection.NetworkAvailabilityObservable
import com.lorrafen.net.connection.NetworkStateObservable
import io.reactivex.Observable
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import network.SingletonHolder
import java.io.File
import java.util.concurrent.TimeUnit

internal class NetworkManager private constructor(context: Context) : NetworkProvider {

    companion object : SingletonHolder<NetworkManager, Context>(::NetworkManager) {
        fun connectionManagerFor(arg: Context): NetworkManager = super.getInstance(arg)
    }

    private val connectivityManager: ConnectivityManager = context.getConnectivityManager()
    /**
     * The response cache holds 1024 * 1024 bytes, which is 1 MiB, in a modules-web folder under
     * the app's cache directory.
     */
    private val cache: Cache = Cache(File(context.cacheDir, "modules-web"), 1024 * 1024)

    @Suppress("ConstantConditionIf")
    override val client: OkHttpClient by lazy {
        // Application interceptors run in the order they are added, so the logging interceptor
        // added last sees the User-Agent and identification headers set before it.
        val builder = OkHttpClient.Builder()
            .connectTimeout(15000, TimeUnit.MILLISECONDS)
            .readTimeout(15000, TimeUnit.MILLISECONDS)
            .addInterceptor(UserAgentInterceptor(context))
            .addInterceptor(IdentificationRequestInterceptor())
            .addInterceptor(IdentificationResponseInterceptor())
            .cache(cache)

        // Full body logging is added only for debuggable builds.
        if (context.isDebuggable) {
            val interceptor = HttpLoggingInterceptor()
            interceptor.level = HttpLoggingInterceptor.Level.BODY
            builder.addInterceptor(interceptor)
        }

        return@lazy builder.build()
    }

    override fun isNetworkAvailable(): Boolean = connectivityManager.isNetworkAvailable()

    fun connectionType(): String = connectivityManager.connectionType()

    fun connectionTypeChanges(): Observable<String> {
        // Below API 30 each event only triggers a fresh connectionType() read; from API 30 the
        // type comes from the emitted state. startWith gives subscribers the current value at
        // once, and distinctUntilChanged turns wifi, wifi, mobile into wifi, mobile.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            Observable.create(NetworkAvailabilityObservable(connectivityManager))
                .map { connectionType() }
                .startWith(connectionType())
                .distinctUntilChanged()
        } else {
            Observable.create(NetworkStateObservable(connectivityManager))
                .map { it.connectionType }
                .startWith(connectionType())
                .distinctUntilChanged()
        }
    }

    fun networkAvailabilityChanges(): Observable<Boolean> {
        // This follows the same pattern as connectionTypeChanges but emits availability flags, so
        // repeated true or false events reach subscribers only once per change.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            Observable.create(NetworkAvailabilityObservable(connectivityManager))
                .map { isNetworkAvailable() }
                .startWith(isNetworkAvailable())
                .distinctUntilChanged()
        } else {
            Observable.create(NetworkStateObservable(connectivityManager))
                .map { it.isNetworkAvailable }
                .startWith(isNetworkAvailable())
                .distinctUntilChanged()
        }
    }
}
