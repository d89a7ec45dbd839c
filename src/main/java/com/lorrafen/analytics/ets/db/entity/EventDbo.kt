/*
 * Room row for one queued analytics event in the events table, holding its time, name, payload
 * text and immediate flag.
 */
package com.lorrafen.analytics.ets.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "events")
internal data class EventDbo(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var id: Long = 0,
    @ColumnInfo(name = "time")
    val timestamp: Long,
    @ColumnInfo(name = "name")
    val name: String,
    @ColumnInfo(name = "payload_text")
    val payloadText: String,
    @ColumnInfo(name = "immediate_event")
    val isImmediate: Boolean
)
