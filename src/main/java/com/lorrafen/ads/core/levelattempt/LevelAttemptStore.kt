/*
 * Reads and writes the level attempt number and streams its changes.
 */
package com.lorrafen.ads.core.levelattempt

import io.reactivex.Observable

internal interface LevelAttemptStore {

    var levelAttempt: Int

    fun observeLevelAttempt(): Observable<Int>
}
