/*
 * Turns one CSV record into an EventInfo: the provider flags become a set of provider names, and
 * the token, GDPR and immediate values pass straight through.
 */
package analytics

import app.analytics.events.EventInfo
import app.analytics.events.EventInfoImpl
import gq.c

internal object EventInfoParser {
    /**
     * Only the exact text "1" counts as set; "0", "true", " 1" or a missing value all read as
     * false.
     */
    private fun isFlagSet(value: String?) = "1" == value

    fun parseRecord(record: c): EventInfo {
        val gdprFlag = isFlagSet(record.a(EventParam.GDPR))
        val tokenKey = record.a(EventParam.ADJUST_TOKEN)
        val adjustFlag = isFlagSet(record.a(EventParam.ADJUST))
        val facebookFlag = isFlagSet(record.a(EventParam.FACEBOOK))
        val firebaseFlag = isFlagSet(record.a(EventParam.FIREBASE))
        val etsFlag = isFlagSet(record.a(EventParam.ETS))
        val immediateFlag = isFlagSet(record.a(EventParam.IMMEDIATE))

        // Names are added in a fixed order, so a row with only ADJUST and FIREBASE set gives
        // {"adjust", "firebase"}.
        val providers = mutableSetOf<String>()
        if (adjustFlag) {
            providers.add("adjust")
        }
        if (facebookFlag) {
            providers.add("facebook")
        }
        if (firebaseFlag) {
            providers.add("firebase")
        }
        if (etsFlag) {
            providers.add("ets")
        }

        return EventInfoImpl(
            providers,
            tokenKey,
            gdprFlag,
            immediateFlag
        )
    }
}
