/*
 * Turns Android connectivity state into the flags and transport strings the network layer reports.
 * On Android R and later, state comes from the NetworkCapabilities of the active network; older
 * versions fall back to the deprecated NetworkInfo. Transport names follow a fixed priority, a VPN
 * adds a suffix, and internet access counts only when the network is both internet-capable and
 * validated.
 */
package com.lorrafen.net

import android.Manifest.permission
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.annotation.RequiresPermission
import com.lorrafen.net.connection.ConnectionInfo

/**
 * Builds [ConnectionInfo] from [NetworkCapabilities], or an offline one when there are none
 */
internal fun NetworkCapabilities?.toConnectionInfo(): ConnectionInfo =
    if (this != null) {
        ConnectionInfo(hasInternetCapability(), getTransportName())
    } else {
        ConnectionInfo(false, "none")
    }

@RequiresPermission(permission.ACCESS_NETWORK_STATE)
@Suppress("DEPRECATION")
internal fun ConnectivityManager.getConnectionTypeName(): String {
    return when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
            // The active network may have no capabilities; getTransportName then returns "none".
            val capabilities = getNetworkCapabilities(activeNetwork)
            capabilities.getTransportName()
        }
        else -> activeNetworkInfo?.typeName ?: "none"
    }
}

/**
 * Returns transport name from [NetworkCapabilities]
 */
internal fun NetworkCapabilities?.getTransportName(): String {
    // The checks run in order, so a network that reports both wifi and cellular is named "wifi",
    // and a network that is only a VPN maps to "other".
    val transportName = when {
        this == null -> null
        hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
        hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "mobile"
        hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
        hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> "bluetooth"
        hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                || hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE)
                || hasTransport(NetworkCapabilities.TRANSPORT_LOWPAN) -> "other"
        else -> null
    }
    return when {
        transportName == null -> "none"
        // A VPN over wifi yields "wifi_vpn", and a network that is only a VPN yields "other_vpn".
        this != null && hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> "${transportName}_vpn"
        else -> transportName
    }
}

/**
 * Returns information about current network state status.
 * @return If there is internet connection now
 */
@RequiresPermission(permission.ACCESS_NETWORK_STATE)
@Suppress("DEPRECATION")
internal fun ConnectivityManager.isConnectedNow(): Boolean {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val capabilities = getNetworkCapabilities(activeNetwork)
        // Null capabilities count as offline.
        val hasCapability = capabilities?.hasInternetCapability() ?: false
        hasCapability
    } else {
        val activeNetworkInfo: NetworkInfo? = activeNetworkInfo
        // A null NetworkInfo counts as disconnected.
        val isConnected = activeNetworkInfo?.isConnected == true
        isConnected
    }
}

/**
 * Check if [NetworkCapabilities] has everything that is necessary for internet access
 */
@RequiresApi(Build.VERSION_CODES.R)
internal fun NetworkCapabilities.hasInternetCapability() =
    hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            && hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
