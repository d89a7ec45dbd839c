/*
 * Sends each A/B test map to Unity as one EABTestUpdated message, putting every entry as a key and
 * value.
 */
package com.lorrafen.abtest.unity

import com.lorrafen.unity.UnityMessage

internal object UnityUpdateSender : ((Map<String, String>) -> Unit) {
    private fun sendUpdate(abTests: Map<String, String>) {
        UnityMessage("EABTestUpdated").apply {
            abTests.forEach {
                put(it.key, it.value)
            }
        }.send()
    }

    override fun invoke(abTests: Map<String, String>) {
        this.sendUpdate(abTests)
    }
}
