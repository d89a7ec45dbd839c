package com.lorrafen.analytics.ets.db.event

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Migration recreating the events table and copying its rows
 */
internal val migration1To2 = object : Migration(1, 2) {

    // The table is rebuilt and copied rather than altered in place; ids are copied, so existing
    // rows keep them.
    override fun migrate(database: SupportSQLiteDatabase) {
        //Create new table
        database.execSQL("""CREATE TABLE IF NOT EXISTS `events_new` (
            |    `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, 
            |    `time` INTEGER NOT NULL, 
            |    `name` TEXT NOT NULL, 
            |    `payload_text` TEXT NOT NULL, 
            |    `immediate_event` INTEGER NOT NULL
            |)""".trimMargin()
        )
        //Copy data from old to new table
        database.execSQL("""INSERT INTO `events_new` (`id`, `time`, `name`, `payload_text`, `immediate_event`) 
            |    SELECT `id`, `time`, `name`, `payload_text`, `immediate_event` FROM `events`""".trimMargin()
        )
        // The old table is dropped before the rename, because the name "events" is still taken
        // until then.
        database.execSQL("DROP TABLE `events`")
        //Rename new table
        database.execSQL("ALTER TABLE `events_new` RENAME TO `events`")
    }
}
