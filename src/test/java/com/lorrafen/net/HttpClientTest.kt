package com.lorrafen.net

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import com.lorrafen.identification.IdentificationProvider
import localserver.LocalServer
import okhttp3.Dns
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.net.InetAddress

@RunWith(RobolectricTestRunner::class)
class HttpClientTest {

    private val app = RuntimeEnvironment.getApplication()

    /** The shared client to the local server: User-Agent always, the EUID both ways only with the maker's hosts. */
    @Test
    fun requestCarriesUserAgentAndEuidHeaders() {
        val base = LocalServer.start()
        LocalServer.route("/euid") { LocalServer.Response.text(200, "ok").header("x-easy-euid", "server-euid") }
        IdentificationProvider.getInstanceWith(app)
        shadowOf(Looper.getMainLooper()).idle()
        // The maker's host name, resolved to this machine: a test-only setting of the same client.
        val client = ConnectivityMonitor.get(app).client.newBuilder()
            .dns(object : Dns {
                override fun lookup(hostname: String) =
                    if (hostname.endsWith("lorrafen.com")) listOf(InetAddress.getLoopbackAddress()) else Dns.SYSTEM.lookup(hostname)
            })
            .build()
        val makerUrl = base.replace("127.0.0.1", "api.lorrafen.com") + "euid"

        client.newCall(Request.Builder().url(makerUrl).build()).execute().use { assertEquals(200, it.code) }
        assertEquals("server-euid", IdentificationProvider.instance.getEuid())
        assertEquals("${app.packageName}/android/unknown", LocalServer.last("/euid")!!.header("User-Agent"))

        client.newCall(Request.Builder().url(makerUrl).build()).execute().close()
        assertEquals("server-euid", LocalServer.last("/euid")!!.header("x-easy-euid"))

        // A host that only ends in the maker's name is another host.
        client.newCall(Request.Builder().url(base.replace("127.0.0.1", "evillorrafen.com") + "euid").build()).execute().close()
        assertNull(LocalServer.last("/euid")!!.header("x-easy-euid"))

        client.newCall(Request.Builder().url(base + "euid").build()).execute().close()
        assertNull(LocalServer.last("/euid")!!.header("x-easy-euid"))
    }

    /** Online only with a validated internet network; a lost network reads as offline. */
    @Test
    fun availabilityFollowsTheDefaultNetwork() {
        // The monitor lives once per process: its manager may be an earlier test's, so the new callback is read there.
        val monitor = ConnectivityMonitor.get(app)
        val manager = ConnectivityMonitor::class.java.getDeclaredField("connectivityManager")
            .apply { isAccessible = true }.get(monitor) as ConnectivityManager
        val before = shadowOf(manager).networkCallbacks.toSet()
        val available = monitor.observeNetworkAvailability().test()
        // Other subscribers of the same monitor may register at the same time: each new callback gets the events.
        val callbacks = shadowOf(manager).networkCallbacks - before
        val network = ShadowNetwork.newInstance(7)
        val caps = ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        }
        callbacks.forEach { it.onCapabilitiesChanged(network, caps) }
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        callbacks.forEach { it.onCapabilitiesChanged(network, caps) }
        callbacks.forEach { it.onLost(network) }
        assertEquals(listOf(false, true, false), available.values().drop(available.values().size - 3))
        available.dispose()
    }

    @Test
    fun connectionTypeNames() {
        fun caps(vararg transports: Int): NetworkCapabilities =
            ShadowNetworkCapabilities.newInstance().also { c -> transports.forEach { shadowOf(c).addTransportType(it) } }
        assertEquals("wifi", caps(NetworkCapabilities.TRANSPORT_WIFI).getTransportName())
        assertEquals("mobile", caps(NetworkCapabilities.TRANSPORT_CELLULAR).getTransportName())
        assertEquals("wifi_vpn", caps(NetworkCapabilities.TRANSPORT_WIFI, NetworkCapabilities.TRANSPORT_VPN).getTransportName())
        assertEquals("other_vpn", caps(NetworkCapabilities.TRANSPORT_VPN).getTransportName())
        assertEquals("none", caps().getTransportName())
        assertEquals("none", (null as NetworkCapabilities?).getTransportName())
        assertEquals(false, caps(NetworkCapabilities.TRANSPORT_WIFI).toConnectionInfo().isNetworkAvailable)
    }
}
