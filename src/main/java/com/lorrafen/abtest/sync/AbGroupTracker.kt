/*
 * Watches the stored current groups and, for each emitted map, sends an ab_group analytics event
 * for every test whose group differs from the stored all-groups map. It then merges the new groups
 * into that map.
 */
package com.lorrafen.abtest.sync

import com.lorrafen.abtest.module.AbTestLogger
import com.lorrafen.abtest.storage.AbGroupStorage
import com.lorrafen.analytics.event.Event
import io.reactivex.schedulers.Schedulers

internal class AbGroupTracker(private val settings: AbGroupStorage) {

    private fun trackGroupChange(
        test: String,
        newGroup: String,
        oldGroup: String?
    ) {
        AbTestLogger.logInfo("Group changed in $test: $oldGroup->$newGroup")
        Event.PlainEventBuilder(EventName.ab_group.toString()).apply {
            putEnumValue(EventParam.test, test)
            putEnumValue(EventParam.group, newGroup)
        }.buildEvent().send()
    }

    private fun applyNewGroups(newGroups: Map<String, String>) {
        val oldGroups = settings.allGroups
        // Example: stored {a=x} and new {a=y, b=z} send two events and save {a=y, b=z}. Tests
        // absent from the new map keep their old entry, because the new values win only on shared
        // keys.
        newGroups.forEach { (testName, groupName) ->
            if (oldGroups[testName] != groupName) {
                trackGroupChange(testName, groupName, oldGroups[testName])
            }
        }
        settings.saveAllGroups(oldGroups + newGroups)
    }

    fun subscribe() {
        settings.observeCurrentGroups()
            .subscribeOn(Schedulers.computation())
            .observeOn(Schedulers.computation())
            .doOnNext(::applyNewGroups)
            .subscribe()
    }
}
