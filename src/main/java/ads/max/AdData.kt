/*
 * Marker type for MAX ad load info accepted by impression tracking.
 */
package ads.max

import ads.events.AdLoadInfo

interface AdData : AdLoadInfo
