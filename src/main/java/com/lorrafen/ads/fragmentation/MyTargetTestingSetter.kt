/*
 * Turns myTarget debug mode on or off with the testing flag.
 */
package com.lorrafen.ads.fragmentation

import com.my.target.common.MyTargetManager

internal object MyTargetTestingSetter : (Boolean) -> Unit {

    override fun invoke(enabled: Boolean) = MyTargetManager.setDebugMode(enabled)
}
