/*
 * Fixed tag and namespace under which the rewarded controller's toggle and impression holder log.
 */
package com.lorrafen.ads.controller.rewarded.log

import com.lorrafen.logging.TaggedLogger

object RewardedLogTag : TaggedLogger(
    tag = "EasyRewarded",
    loggerNamespace = "com.lorrafen.ads.rewarded"
)
