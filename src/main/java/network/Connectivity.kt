/*
 * Extension functions that read the active network from a ConnectivityManager or its
 * NetworkCapabilities and turn it into an availability flag and a transport label. On API 30 and
 * above both checks use the capabilities of the active network. Below that they fall back to the
 * deprecated NetworkInfo. transportName and hasInternet are shared by these checks and by
 * connectionInfo, so every caller gets the same labels and the same availability rule.
 */
package network

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import androidx.annotation.RequiresApi
import com.lorrafen.net.connection.ConnectionInfo

@Suppress("DEPRECATION")
internal fun ConnectivityManager.isNetworkAvailable(): Boolean = when {
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> { // API 30+
        // A missing active network or missing capabilities gives false.
        getNetworkCapabilities(activeNetwork)?.hasInternet() ?: false
    }
    else -> {
        val activeNetworkInfo = activeNetworkInfo
        activeNetworkInfo != null && activeNetworkInfo.isConnected
    }
}

@Suppress("DEPRECATION")
internal fun ConnectivityManager.connectionType(): String = when {
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> { // API 30+
        // The capabilities can be null here; transportName takes a nullable receiver and returns
        // none for it.
        getNetworkCapabilities(activeNetwork).transportName()
    }
    else -> {
        // Below API 30 the legacy type name is returned as the platform gives it, or none when
        // there is no active network.
        activeNetworkInfo?.typeName ?: "none"
    }
}

@RequiresApi(Build.VERSION_CODES.R)
internal fun NetworkCapabilities?.connectionInfo(): ConnectionInfo {
    return if (this != null) {
        ConnectionInfo(hasInternet(), transportName())
    } else {
        // Null capabilities count as no connection, with the same none label that transportName
        // uses.
        ConnectionInfo(false, "none")
    }
}

@RequiresApi(Build.VERSION_CODES.R)
internal fun NetworkCapabilities?.transportName(): String {
    // The first matching transport wins, and VPN is then added as a suffix: wifi plus VPN gives
    // wifi_vpn, and VPN alone gives other_vpn.
    return when {
        this?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true -> "wifi"
        this?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true -> "mobile"
        this?.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) == true -> "ethernet"
        this?.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) == true -> "bluetooth"
        this?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true
                || this?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE) == true
                || this?.hasTransport(NetworkCapabilities.TRANSPORT_LOWPAN) == true ->
            "other"
        else -> null
    }.let { transportName ->
        when {
            // Unknown or null capabilities give none, with no VPN suffix.
            transportName == null -> "none"
            this?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true -> transportName + "_vpn"
            else -> transportName
        }
    }
}

@RequiresApi(Build.VERSION_CODES.R)
internal fun NetworkCapabilities.hasInternet(): Boolean {
    // Both capabilities are required, so a network that offers internet but has not been validated
    // by the system counts as unavailable.
    return hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            && hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
}
