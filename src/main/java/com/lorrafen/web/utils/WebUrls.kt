package com.lorrafen.web.utils

import android.content.Context
import com.lorrafen.web.R

/**
 * Addresses of the modules' server. The server address is a setting: the string web_server_url,
 * or the JVM property lorrafen.server.url where it is set (the local server sets it when it runs).
 */
object WebUrls {

    private fun getServerUrl(context: Context): String =
        System.getProperty("lorrafen.server.url") ?: context.getString(R.string.web_server_url)

    /** Purchase uploads. */
    @JvmStatic
    fun getUrl(context: Context): String = getServerUrl(context) + "purchases"

    /** The action requests (adid, promo, ab_apply). */
    @JvmStatic
    fun getRequestUrl(context: Context): String = getServerUrl(context) + "request"

    /** The remote config request. */
    @JvmStatic
    fun getConfigUrl(context: Context): String = getServerUrl(context) + "config"

    /** The asset that holds the default config ("_tablet" is added on tablets). */
    @JvmStatic
    fun getDefaultConfigFilename(context: Context): String = "config"
}
