/*
 * Sends the parameterless EASdkInitialized message to Unity when ad initialization completes.
 */
package com.lorrafen.ads.unity

import com.lorrafen.unity.UnityMessage

internal object SdkInitializedNotifier : () -> Unit {

    override fun invoke() {
        UnityMessage("EASdkInitialized").send()
    }
}
