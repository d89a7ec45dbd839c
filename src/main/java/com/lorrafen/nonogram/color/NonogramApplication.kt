package com.lorrafen.nonogram.color

import com.lorrafen.ads.AdsManager
import com.lorrafen.ixnerio.IxneRio
import com.lorrafen.modules.ModularApplication

/**
 * The app's Application, named in the manifest. After the modules start, it creates the singletons
 * that the code reads without a context and that nothing else creates.
 */
class NonogramApplication : ModularApplication() {

    override fun setup() {
        IxneRio.getInstance(this)
        AdsManager.getInstance(this)
    }
}
