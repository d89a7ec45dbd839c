/*
 * Describes one ad impression for safety reporting by its id, type, creative and network.
 */
package app.safety

import ads.events.ImpressionInfo
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdType
import eventinfo.CommonInfo

interface SafetyInfo : CommonInfo {

    val id: ImpressionInfo
    val adType: AdType
    val creativeId: String
    val adNetwork: AdNetwork
}
