/*
 * Lifecycle events sent to WaterfallListener: run start and end, attempt start and end. End
 * carries a null error on success.
 */
package com.lorrafen.waterfall

import com.mopub.network.AdResponse

sealed class WaterfallEvent {
    data class Start(val adUnitId: String?) : WaterfallEvent()
    data class AttemptStart(val adUnitId: String?, val response: AdResponse) : WaterfallEvent()
    data class AttemptEnd(val adUnitId: String?, val errorMessge: String) : WaterfallEvent()
    data class End(val adUnitId: String?, val errorMessage: String?) : WaterfallEvent()
}
