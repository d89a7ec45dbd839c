/*
 * Stores and reads EventDbo rows in the SQLite table events through Room, mapping the columns id,
 * time, name, payload_text and immediate_event to and from EventDbo fields. Write methods first
 * call assertNotSuspendingTransaction and then run in their own transaction. That transaction
 * commits only if setTransactionSuccessful is reached, so a throw rolls the change back. Shared
 * prepared statements are acquired per call and released in finally so they can be reused. The
 * batch read and the count both skip rows whose immediate_event is 1, so they see the same set of
 * rows. Booleans are stored as 0 or 1, and any nonzero value reads back as true.
 */
package com.lorrafen.analytics.ets.db.batch;

import android.annotation.SuppressLint;
import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.lorrafen.analytics.ets.db.event.EventDbo;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("RestrictedApi")
public final class EventDaoImpl implements EventDao {
  /**
   * Database that every statement, query and transaction in this class runs against.
   */
  private final RoomDatabase __db;

  /**
   * Insert adapter that binds all five columns of an EventDbo in the order of its column list.
   */
  private final EntityInsertionAdapter<EventDbo> __insertionAdapterOfEventDbo;

  /**
   * Delete adapter that matches a single row by id, which is the only value it binds.
   */
  private final EntityDeletionOrUpdateAdapter<EventDbo> __deletionAdapterOfEventDbo;

  /**
   * Update adapter that rewrites all five columns of the row whose id matches the event's id.
   */
  private final EntityDeletionOrUpdateAdapter<EventDbo> __updateAdapterOfEventDbo;

  /**
   * The three shared statements below are compiled once per database and borrowed through acquire
   * and release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfClearImmediate;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOlder;

  public EventDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEventDbo = new EntityInsertionAdapter<EventDbo>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh row id. For example,
        // an EventDbo with id 0 gets a generated id, which insert returns. A nonzero id is stored
        // as given, and OR ABORT fails the statement on a constraint conflict.
        return "INSERT OR ABORT INTO `events` (`id`,`time`,`name`,`payload_text`,`immediate_event`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EventDbo value) {
        // Placeholders follow the column list: 1 id, 2 time from getTimestamp, 3 name, 4
        // payload_text, 5 immediate_event.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getTimestamp());
        // A null name is bound as SQL NULL instead of being passed to bindString; payload_text is
        // handled the same way below.
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getPayloadText() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPayloadText());
        }
        final int _tmp;
        // The boolean is stored as the integer 1 or 0; the readers turn any nonzero value back
        // into true.
        _tmp = value.isImmediate() ? 1 : 0;
        stmt.bindLong(5, _tmp);
      }
    };
    this.__deletionAdapterOfEventDbo = new EntityDeletionOrUpdateAdapter<EventDbo>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `events` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EventDbo value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfEventDbo = new EntityDeletionOrUpdateAdapter<EventDbo>(__db) {
      @Override
      public String createQuery() {
        // The id is bound twice: slot 1 sets the column and slot 6 selects the row. Both come from
        // getId, so the row keeps its id.
        return "UPDATE OR ABORT `events` SET `id` = ?,`time` = ?,`name` = ?,`payload_text` = ?,`immediate_event` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EventDbo value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getTimestamp());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getPayloadText() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPayloadText());
        }
        final int _tmp;
        _tmp = value.isImmediate() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        // Selects the row by the same id bound to slot 1; if no row has that id, nothing changes.
        stmt.bindLong(6, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM events";
        return _query;
      }
    };
    this.__preparedStmtOfClearImmediate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE events SET immediate_event = 0 WHERE immediate_event = 1";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOlder = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The comparison is strict less-than, so a row whose time equals the cutoff is kept.
        final String _query = "DELETE FROM events WHERE time < ?";
        return _query;
      }
    };
  }

  /**
   * Returns an empty list because every column maps to a long, a String or a boolean without any
   * converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void deleteAll() {
    this.__db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfClearImmediate.acquire();
    this.__db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.__preparedStmtOfClearImmediate.release(_stmt);
    }
  }

  @Override
  public void truncate() {
    // Removes all rows, including those flagged immediate.
    this.__db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAll.acquire();
    this.__db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.__preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public int deleteBefore(final long timestamp) {
    this.__db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteOlder.acquire();
    // The cutoff is bound before the transaction starts. For example, deleteBefore(1000) removes a
    // row with time 999 and keeps one with time 1000.
    _stmt.bindLong(1, timestamp);
    this.__db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
      // Returns the number of rows removed; finally ends the transaction after it was marked
      // successful, so the deletion is committed.
      return _result;
    } finally {
      this.__db.endTransaction();
      this.__preparedStmtOfDeleteOlder.release(_stmt);
    }
  }

  @Override
  public long insert(final EventDbo event) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // insertAndReturnId yields the row id of the new row, which is the generated one when the
      // event's id was 0.
      long _result = this.__insertionAdapterOfEventDbo.insertAndReturnId(event);
      this.__db.setTransactionSuccessful();
      return _result;
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void update(final EventDbo event) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      this.__deletionAdapterOfEventDbo.handle(event);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public List<EventDbo> getEvents(final int limit) {
    // Rows flagged immediate are excluded. The limit is bound as the only argument: 0 gives an
    // empty list, and in SQLite a negative LIMIT means no upper bound.
    final String _sql = "SELECT * FROM events WHERE immediate_event = 0 LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop; a missing column throws here
      // instead of producing wrong values.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPayloadText = CursorUtil.getColumnIndexOrThrow(_cursor, "payload_text");
      final int _cursorIndexOfIsImmediate = CursorUtil.getColumnIndexOrThrow(_cursor, "immediate_event");
      // Sized to the cursor's row count so the list need not grow while rows are added.
      final List<EventDbo> _result = new ArrayList<EventDbo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpPayloadText;
        if (_cursor.isNull(_cursorIndexOfPayloadText)) {
          _tmpPayloadText = null;
        } else {
          _tmpPayloadText = _cursor.getString(_cursorIndexOfPayloadText);
        }
        final boolean _tmpIsImmediate;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsImmediate);
        // Any nonzero stored value reads as true, matching the 1 or 0 written by the adapters.
        _tmpIsImmediate = _tmp != 0;
        _result.add(new EventDbo(_tmpId,_tmpTimestamp,_tmpName,_tmpPayloadText,_tmpIsImmediate));
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void reinsert(final EventDbo event) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // Overwrites the stored row with the same id using all fields of the given event.
      this.__updateAdapterOfEventDbo.handle(event);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void deleteEvents(final List<EventDbo> events) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // Deletes the rows by id within one transaction, so if a delete throws, none of the
      // deletions are committed.
      this.__deletionAdapterOfEventDbo.handleMultiple(events);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public EventDbo getEvent(final long id) {
    // Only the first matching row is read; the method returns null when no row has this id.
    final String _sql = "SELECT * FROM events WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPayloadText = CursorUtil.getColumnIndexOrThrow(_cursor, "payload_text");
      final int _cursorIndexOfIsImmediate = CursorUtil.getColumnIndexOrThrow(_cursor, "immediate_event");
      final EventDbo _result;
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpPayloadText;
        if (_cursor.isNull(_cursorIndexOfPayloadText)) {
          _tmpPayloadText = null;
        } else {
          _tmpPayloadText = _cursor.getString(_cursorIndexOfPayloadText);
        }
        final boolean _tmpIsImmediate;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsImmediate);
        _tmpIsImmediate = _tmp != 0;
        _result = new EventDbo(_tmpId,_tmpTimestamp,_tmpName,_tmpPayloadText,_tmpIsImmediate);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long count() {
    // Counts only rows whose immediate_event is 0, the same filter getEvents uses, so a batch can
    // hold at most this many rows.
    final String _sql = "SELECT COUNT(*) FROM events WHERE immediate_event = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        // Fallback of 0 when the cursor has no row; a COUNT(*) query normally yields exactly one
        // row.
        _result = 0L;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
