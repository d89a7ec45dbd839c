/*
 * Keeps the latest A/B group map pushed by an observable and serves it as request parameters with
 * each key prefixed "ab_". For example, {"color":"red"} becomes {"ab_color":"red"}.
 */
package com.lorrafen.abtest.state

import com.lorrafen.net.ParamsProvider
import io.reactivex.Observable
import io.reactivex.rxkotlin.subscribeBy

internal class AbGroupsStorage(abGroupsObservable: Observable<Map<String, String>>) : ParamsProvider {

    private var groups = mapOf<String, String>()

    init {
        abGroupsObservable.subscribeBy(onNext = ::setGroups)
    }

    fun setGroups(groups: Map<String, String>) {
        this.groups = groups
    }

    override fun getParams(): Map<String, String> {
        return groups.mapKeys {
            "ab_${it.key}"
        }
    }
}
