package com.lorrafen.ads.network.mopub

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * Whether the MoPub SDK has started: false until MoPubWrapperImpl sees it start.
 */
internal class MoPubInitState private constructor() {

    private val initialized = BehaviorSubject.createDefault(false)

    val initializedChanges: Observable<Boolean> = initialized.distinctUntilChanged()

    fun onInitialized() = initialized.onNext(true)

    companion object {
        private val instance = MoPubInitState()

        fun getInstance(): MoPubInitState = instance
    }
}
