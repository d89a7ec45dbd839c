/*
 * Starts the Unity Ads SDK as soon as the wrapper is constructed, using a game id read from the
 * app manifest meta-data, and records the outcome in isInitialized. The initial config is kept in
 * a mutable config property that callers may replace later.
 */
package com.lorrafen.ads.unity2

import android.content.Context
import com.lorrafen.ads.unity.config.UnityConfig
import com.lorrafen.ads.logging.AdsLogger
import com.lorrafen.extensions.getMetaDataString
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.UnityAds

internal class UnityWrapperImpl(
    context: Context,
    initialConfig: UnityConfig
) : UnityWrapper {

    /**
     * Only the success callback sets this to true. A failed initialization leaves it false, and
     * nothing here resets it.
     */
    override var isInitialized: Boolean = false

    override var config: UnityConfig = initialConfig

    init {
        val gameId = getGameId(context)

        UnityAds.initialize(context, gameId, false, true, object : IUnityAdsInitializationListener {
            override fun onInitializationComplete() {
                isInitialized = true
                AdsLogger.info("[UnityWrapper] SDK is initialized")
            }

            override fun onInitializationFailed(
                error: UnityAds.UnityAdsInitializationError?,
                message: String?
            ) {
                AdsLogger.error("[UnityWrapper] SDK initialization failed")
            }
        })
    }

    private fun getGameId(context: Context): String {
        // A missing meta-data entry becomes an empty id. It is logged as an error but still
        // returned and passed to initialize.
        val gameId = context.getMetaDataString("com.lorrafen.UnityGameId").orEmpty()
        if (gameId.isEmpty()) {
            AdsLogger.error(
                """Unity's appID not found.
                    Please add this line to AndroidManifest:
                    <meta-data android:name="com.lorrafen.UnityGameId" android:value="@string/your_unity_id_res" />"""
            )
        }
        return gameId
    }
}
