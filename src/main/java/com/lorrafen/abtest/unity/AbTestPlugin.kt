/*
 * Exposes A/B test calls to Unity as static methods on one object holding the shared
 * AbTestManager. AbTestInit streams updates on Unity's single scheduler to UnityUpdateSender, with
 * errors going to StreamErrorLogger.
 */
package com.lorrafen.abtest.unity

import com.lorrafen.abtest.AbTestManager
import com.lorrafen.unity.UnityCallable
import com.lorrafen.unity.UnitySchedulers
import io.reactivex.rxkotlin.subscribeBy

@UnityCallable
internal object AbTestPlugin {

    private val abTestManager = AbTestManager.factory.getInstance()

    @Suppress("FunctionName")
    @JvmStatic
    @UnityCallable
    fun AbTestInit() {
        val updateObservable = abTestManager.getAllAbTests()
            .subscribeOn(UnitySchedulers.single())
            .observeOn(UnitySchedulers.single())
        // The returned Disposable is dropped, so each call to AbTestInit adds another subscription
        // that lasts until the stream ends.
        updateObservable.subscribeBy(
            onError = StreamErrorLogger,
            onNext = UnityUpdateSender
        )
    }

    @Suppress("FunctionName")
    @JvmStatic
    @UnityCallable
    fun ApplyAbGroup(testName: String, groupName: String) {
        abTestManager.applyAbGroup(testName, groupName)
    }

    @Suppress("FunctionName")
    @JvmStatic
    @UnityCallable
    fun GetAbTestGroup(testName: String): String? {
        return abTestManager.getCurrentAbTestGroup(testName)
    }
}
