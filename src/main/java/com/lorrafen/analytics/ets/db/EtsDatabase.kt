/*
 * Room database holding the EventDbo table at schema version 2; Room generates the implementation
 * and supplies EventDao through eventsDaoInternal.
 */
package com.lorrafen.analytics.ets.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.lorrafen.analytics.ets.db.batch.EventDao
import com.lorrafen.analytics.ets.db.entity.EventDbo

@Database(
    entities = [EventDbo::class],
    version = 2
)
internal abstract class EtsDatabase : RoomDatabase() {

    abstract fun eventsDaoInternal(): EventDao
}
