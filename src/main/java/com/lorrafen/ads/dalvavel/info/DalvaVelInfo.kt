package com.lorrafen.ads.dalvavel.info

import com.lorrafen.logging.TaggedLogger

/**
 * Logger for the post-bid module, tagged "EasyDalvaVel".
 */
internal object DalvaVelInfo : TaggedLogger("EasyDalvaVel", "com.lorrafen.ads.dalvavel")
