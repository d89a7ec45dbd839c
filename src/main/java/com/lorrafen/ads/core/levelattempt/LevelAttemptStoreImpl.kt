/*
 * Backs the store with the settings preference: the property reads and writes it directly, and
 * observation uses the preference's own observable.
 */
package com.lorrafen.ads.core.levelattempt

import io.reactivex.Observable

internal class LevelAttemptStoreImpl(
    private val settings: LevelAttemptSettings
) : LevelAttemptStore {

    override var levelAttempt: Int
        get() = settings.levelAttempt.get()
        set(value) {
            settings.levelAttempt.set(value)
        }

    override fun observeLevelAttempt(): Observable<Int> = settings.levelAttempt.asObservable()
}
