package com.lorrafen.nonogram.color

import advertising.AdIdProvider
import com.lorrafen.ads.AdsManagerImpl
import com.lorrafen.modules.ModularApplication
import config.ConfigRepository
import ixnerio.IxneRio
import network.NetworkManager

/**
 * The app's Application, named in the manifest. After the modules start, it creates the singletons
 * that the code reads without a context and that nothing else creates.
 */
class NonogramApplication : ModularApplication() {

    override fun setup() {
        AdsManagerImpl.createInstance(this)
        IxneRio.getInstance(this)
        ConfigRepository.get(this)
        AdIdProvider.getInstance(this)
        NetworkManager.getInstance(this)
    }
}
