package com.lorrafen.abtest.unity

import abtest.AbTestManager
import com.lorrafen.unity.UnityCallable
import com.lorrafen.unity.UnitySchedulers
import nm.a_2

@UnityCallable
internal object AbTestPlugin {

    /**
     * Resolved once, when this object is first used.
     */
    private val abTestManager = AbTestManager.INSTANCE_FACTORY.getInstance()

    @Suppress("FunctionName")
    @JvmStatic
    @UnityCallable
    fun AbTestInit() {
        val updateObservable = abTestManager.allAbTests2
            .B0(UnitySchedulers.single())
            .i0(UnitySchedulers.single())
        a_2.k(
            updateObservable,
            StreamErrorLogger,
            null,
            UnityUpdateSender,
            2,
            null
        )
    }

    @Suppress("FunctionName")
    @JvmStatic
    @UnityCallable
    fun ApplyAbGroup(testName: String, groupName: String) {
        abTestManager.applyGroup(testName, groupName)
    }

    @Suppress("FunctionName")
    @JvmStatic
    @UnityCallable
    fun GetAbTestGroup(testName: String): String {
        return abTestManager.getAbTestGroup(testName)
    }
}
