/*
 * Exercises EventRepository against a fresh in-memory Room database under Robolectric, with a
 * recording sender whose fixed result each test chooses. The repository wraps the Room DAO in
 * BatchCountingEventDao and maps events through Gson, with BundleSerializer handling bundles.
 * EventRecorder and ImmediateSendController are wired to a config subject, so a test can turn the
 * module off while it runs. Asynchronous effects are awaited by polling the stored count. The last
 * test writes a version-1 database file by hand, opens it through Room with migration1To2, and
 * checks that MigratingPreferences removes a legacy database file.
 */
package com.lorrafen.analytics

import android.content.Context
import android.os.Bundle
import androidx.room.Room
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import com.google.gson.GsonBuilder
import com.lorrafen.analytics.client.EventSender
import com.lorrafen.analytics.ets.config.ConfigManager
import com.lorrafen.analytics.ets.config.EtsConfig
import com.lorrafen.analytics.ets.config.EtsConfigImpl
import com.lorrafen.analytics.ets.db.EtsDatabase
import com.lorrafen.analytics.ets.db.GsonEventMapper
import com.lorrafen.analytics.ets.db.batch.BatchCounter
import com.lorrafen.analytics.ets.db.batch.BatchCountingEventDao
import com.lorrafen.analytics.ets.db.event.EventDbo
import com.lorrafen.analytics.ets.db.event.migration1To2
import com.lorrafen.analytics.ets.storage.EventRecorder
import com.lorrafen.analytics.ets.storage.ImmediateSendController
import com.lorrafen.analytics.ets.utils.BundleSerializer
import com.lorrafen.analytics.events.EtsEvent
import com.lorrafen.analytics.events.EventRepository
import com.lorrafen.analytics.migration.MigratingPreferences
import com.lorrafen.analytics.migration.VersionMigrator
import com.lorrafen.analytics.module.EtsTrackerModule
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.CopyOnWriteArrayList

/** The ETS store's rules: immediate events, the batch read, outdated rows, the legacy database. */
@RunWith(RobolectricTestRunner::class)
class EtsStoreRulesTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Seeded with a config that sets only the enabled flag; pushing a new config into subject
     * changes config, observeConfig and observeEnabled together.
     */
    private class Config(enabled: Boolean) : ConfigManager {
        val subject: BehaviorSubject<EtsConfig> =
            BehaviorSubject.createDefault(EtsConfigImpl.EtsConfigBuilder().setEnabled(enabled).build())
        override val config: EtsConfig get() = subject.value!!
        override fun observeConfig(): Observable<EtsConfig> = subject
        override fun observeEnabled(): Observable<Boolean> = subject.map { it.isEnabled }
    }

    /**
     * Records every single and batch send, and returns the same result for both, so a test picks
     * success or failure for all sends at once.
     */
    private class Sender(val result: Int) : EventSender {
        val single = CopyOnWriteArrayList<EventDbo>()
        val batches = CopyOnWriteArrayList<List<EventDbo>>()
        override fun sendBatch(events: List<EventDbo>): Int = result.also { batches.add(events) }
        override fun sendSingle(event: EventDbo): Int = result.also { single.add(event) }
    }

    private fun repository(sender: EventSender): EventRepository {
        // A new in-memory database on each call, so every repository starts empty; main-thread
        // queries are allowed because the tests call the DAO from the test thread.
        val dao = Room.inMemoryDatabaseBuilder(context, EtsDatabase::class.java).allowMainThreadQueries().build().eventsDaoInternal()
        // The Bundle adapter turns the payload into a JSON object of its entries, which gives the
        // {"level":"3"} text checked below.
        val mapper = GsonEventMapper(GsonBuilder().registerTypeAdapter(Bundle::class.java, BundleSerializer()).create())
        return EventRepository(BatchCountingEventDao(dao, BatchCounter(dao)), mapper, sender, EtsTrackerModule)
    }

    /**
     * Every event carries one string entry, level = "3"; time defaults to now, and the
     * outdated-row test passes explicit times.
     */
    private fun event(name: String, immediate: Boolean, time: Long = System.currentTimeMillis()) =
        EtsEvent(name, Bundle().apply { putString("level", "3") }, time, immediate)

    /**
     * Polls every 20 ms for up to 20 s, then asserts once more, so a timeout fails the test
     * instead of passing silently.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < end) Thread.sleep(20)
        assertTrue(condition())
    }

    @Test
    fun immediateEventIsSentAloneAndLeavesTheStore_batchEventsWaitForTheBatch() {
        val sender = Sender(0)
        val repository = repository(sender)
        val config = Config(true)
        val recorder = EventRecorder(config, repository, emptyList(), EtsTrackerModule)
        // Built only for its side effects; the test keeps no reference.
        ImmediateSendController(config, recorder, repository, EtsTrackerModule)

        recorder.registerEvent(event("level_complete", immediate = true))
        recorder.registerEvent(event("level_start", immediate = false))

        // Both conditions together mean the immediate event was sent on its own and removed, while
        // the batch event stayed stored.
        waitFor { sender.single.size == 1 && repository.observeEventCount().blockingFirst() == 1L }
        assertEquals("level_complete", sender.single[0].name)
        assertEquals("{\"level\":\"3\"}", sender.single[0].payloadText)
        // a batch of 25 with one stored event: sent, then 5 (not full)
        assertEquals(5, repository.sendBatch(25))
        assertEquals(listOf("level_start"), sender.batches.single().map { it.name })
        assertEquals(0L, repository.observeEventCount().blockingFirst())
    }

    @Test
    fun failedImmediateSendKeepsTheEventForTheBatch_disablingPurgesTheStore() {
        // With result 4 every send counts as failed: the immediate event is expected to stay
        // stored, and the batch call returns the sender's 4.
        val sender = Sender(4)
        val repository = repository(sender)
        val config = Config(true)
        val recorder = EventRecorder(config, repository, emptyList(), EtsTrackerModule)
        ImmediateSendController(config, recorder, repository, EtsTrackerModule)

        recorder.registerEvent(event("level_complete", immediate = true))
        waitFor { repository.observeEventCount().blockingFirst() == 1L }
        assertEquals(4, repository.sendBatch(25))

        // Pushing a disabled config through the subject is expected to purge all stored rows,
        // which the next poll waits for.
        config.subject.onNext(EtsConfigImpl.EtsConfigBuilder().setEnabled(false).build())
        waitFor { repository.observeEventCount().blockingFirst() == 0L }
        recorder.registerEvent(event("level_start", immediate = false))
        // Expecting 5 rather than the sender's 4 shows this result does not come from the failing
        // sender after disabling.
        assertEquals(5, repository.sendBatch(25))
    }

    @Test
    fun outdatedRowsAreDeleted() {
        val repository = repository(Sender(0))
        val now = System.currentTimeMillis()
        // One row 21 days old and one from now; with a cutoff 20 days back, only the older row is
        // older than the cutoff.
        repository.insertEvent(event("old", false, now - 21L * 24 * 3600 * 1000))
        repository.insertEvent(event("new", false, now))
        // deleteEvent takes a time cutoff and returns the number of rows removed, here 1, leaving
        // 1 row stored.
        assertEquals(1, repository.deleteEvent(now - 20L * 24 * 3600 * 1000))
        assertEquals(1L, repository.observeEventCount().blockingFirst())
    }

    @Test
    fun version1DatabaseIsMigrated_legacyDatabaseIsDeleted() {
        // a version 1 events table with a row
        val helper = FrameworkSQLiteOpenHelperFactory().create(
            SupportSQLiteOpenHelper.Configuration.builder(context).name("easy_analytics_ets.db")
                .callback(object : SupportSQLiteOpenHelper.Callback(1) {
                    // Runs only when the file does not exist yet: it creates the version-1 events
                    // table with one row.
                    override fun onCreate(db: androidx.sqlite.db.SupportSQLiteDatabase) {
                        db.execSQL("CREATE TABLE events (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, time INTEGER NOT NULL, name TEXT NOT NULL, payload_text TEXT NOT NULL, immediate_event INTEGER NOT NULL)")
                        db.execSQL("INSERT INTO events (time, name, payload_text, immediate_event) VALUES (1, 'level_start', '{}', 0)")
                    }
                    override fun onUpgrade(db: androidx.sqlite.db.SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {}
                }).build()
        )
        // Opening the writable database makes the helper create the file; closing it frees the
        // file for Room.
        helper.writableDatabase.close()
        // Same file name, so Room finds version 1 and must run migration1To2; the read below shows
        // the row survives the migration.
        val dao = Room.databaseBuilder(context, EtsDatabase::class.java, "easy_analytics_ets.db")
            .addMigrations(migration1To2).allowMainThreadQueries().build().eventsDaoInternal()
        assertEquals(listOf("level_start"), dao.getEvents(10).map { it.name })

        // Creates an empty file under the legacy database name, for the migration to remove.
        context.openOrCreateDatabase("easy_analytics_aws.db", Context.MODE_PRIVATE, null).close()
        // Construction alone is expected to start the version migration, and that migration
        // deletes the legacy file in the background, so the test polls for it.
        MigratingPreferences(context, VersionMigrator(context))
        waitFor { !context.getDatabasePath("easy_analytics_aws.db").exists() }
        assertFalse(context.getDatabasePath("easy_analytics_aws.db").exists())
    }
}
