package com.lorrafen.analytics.ets.db.batch;

import android.annotation.SuppressLint;
import android.database.Cursor;

import androidx.room.b0;
import androidx.room.c0;
import androidx.room.o0;
import androidx.room.r0;
import androidx.room.u0;
import androidx.room.x0.b_2;
import androidx.room.x0.c_2;

import com.lorrafen.analytics.ets.db.event.EventDbo;

import d.u.a.f_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Data access for the `events` table. Events flagged immediate are left out of getEvents and
 * count.
 */
@SuppressLint("RestrictedApi")
public final class EventDaoImpl implements EventDao {
  private final o0 __db;

  private final c0<EventDbo> __insertionAdapterOfEventDbo;

  private final b0<EventDbo> __deletionAdapterOfEventDbo;

  private final b0<EventDbo> __updateAdapterOfEventDbo;

  private final u0 __preparedStmtOfDeleteAll;

  private final u0 __preparedStmtOfClearImmediate;

  private final u0 __preparedStmtOfDeleteOlder;

  public EventDaoImpl(o0 __db) {
    this.__db = __db;
    this.__insertionAdapterOfEventDbo = new c0<EventDbo>(__db) {
      @Override
      public String d() {
        // An id of 0 turns into NULL through nullif before the insert.
        return "INSERT OR ABORT INTO `events` (`id`,`time`,`name`,`payload_text`,`immediate_event`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void g(f_2 stmt, EventDbo value) {
        stmt.i4(1, value.getId());
        stmt.i4(2, value.getTimestamp());
        if (value.getName() == null) {
          stmt.g5(3);
        } else {
          stmt.D3(3, value.getName());
        }
        if (value.getPayloadText() == null) {
          stmt.g5(4);
        } else {
          stmt.D3(4, value.getPayloadText());
        }
        final int _tmp;
        _tmp = value.isImmediate() ? 1 : 0;
        stmt.i4(5, _tmp);
      }
    };
    this.__deletionAdapterOfEventDbo = new b0<EventDbo>(__db) {
      @Override
      public String d() {
        return "DELETE FROM `events` WHERE `id` = ?";
      }

      @Override
      public void g(f_2 stmt, EventDbo value) {
        stmt.i4(1, value.getId());
      }
    };
    this.__updateAdapterOfEventDbo = new b0<EventDbo>(__db) {
      @Override
      public String d() {
        // Every column is rewritten, and the row is matched by the event's own id.
        return "UPDATE OR ABORT `events` SET `id` = ?,`time` = ?,`name` = ?,`payload_text` = ?,`immediate_event` = ? WHERE `id` = ?";
      }

      @Override
      public void g(f_2 stmt, EventDbo value) {
        stmt.i4(1, value.getId());
        stmt.i4(2, value.getTimestamp());
        if (value.getName() == null) {
          stmt.g5(3);
        } else {
          stmt.D3(3, value.getName());
        }
        if (value.getPayloadText() == null) {
          stmt.g5(4);
        } else {
          stmt.D3(4, value.getPayloadText());
        }
        final int _tmp;
        _tmp = value.isImmediate() ? 1 : 0;
        stmt.i4(5, _tmp);
        // Position 6 feeds the WHERE clause and repeats the id from position 1, so the row's id
        // stays the same.
        stmt.i4(6, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new u0(__db) {
      @Override
      public String d() {
        final String _query = "DELETE FROM events";
        return _query;
      }
    };
    this.__preparedStmtOfClearImmediate = new u0(__db) {
      @Override
      public String d() {
        final String _query = "UPDATE events SET immediate_event = 0 WHERE immediate_event = 1";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOlder = new u0(__db) {
      @Override
      public String d() {
        // The comparison is strict: an event whose time equals the cutoff is kept.
        final String _query = "DELETE FROM events WHERE time < ?";
        return _query;
      }
    };
  }

  /**
   * No type converters are needed because every column maps to a long, a String or an int flag.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void deleteAll() {
    this.__db.b();
    final f_2 _stmt = this.__preparedStmtOfClearImmediate.a();
    this.__db.c();
    try {
      _stmt.p0();
      this.__db.y();
    } finally {
      this.__db.g();
      this.__preparedStmtOfClearImmediate.f(_stmt);
    }
  }

  /**
   * Removes every row, immediate or not.
   */
  @Override
  public void truncate() {
    this.__db.b();
    final f_2 _stmt = this.__preparedStmtOfDeleteAll.a();
    this.__db.c();
    try {
      _stmt.p0();
      this.__db.y();
    } finally {
      this.__db.g();
      this.__preparedStmtOfDeleteAll.f(_stmt);
    }
  }

  @Override
  public int deleteBefore(final long timestamp) {
    this.__db.b();
    final f_2 _stmt = this.__preparedStmtOfDeleteOlder.a();
    _stmt.i4(1, timestamp);
    this.__db.c();
    try {
      final int _result = _stmt.p0();
      this.__db.y();
      return _result;
    } finally {
      this.__db.g();
      this.__preparedStmtOfDeleteOlder.f(_stmt);
    }
  }

  @Override
  public long insert(final EventDbo event) {
    this.__db.b();
    this.__db.c();
    try {
      long _result = this.__insertionAdapterOfEventDbo.i(event);
      this.__db.y();
      return _result;
    } finally {
      this.__db.g();
    }
  }

  @Override
  public void update(final EventDbo event) {
    this.__db.b();
    this.__db.c();
    try {
      this.__deletionAdapterOfEventDbo.h(event);
      this.__db.y();
    } finally {
      this.__db.g();
    }
  }

  @Override
  public List<EventDbo> getEvents(final int limit) {
    // No ORDER BY is given, so the database picks which rows fill the limit. In SQLite a negative
    // limit removes the cap.
    final String _sql = "SELECT * FROM events WHERE immediate_event = 0 LIMIT ?";
    final r0 _statement = r0.a(_sql, 1);
    int _argIndex = 1;
    _statement.i4(_argIndex, limit);
    this.__db.b();
    final Cursor _cursor = c_2.c(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = b_2.e(_cursor, "id");
      final int _cursorIndexOfTimestamp = b_2.e(_cursor, "time");
      final int _cursorIndexOfName = b_2.e(_cursor, "name");
      final int _cursorIndexOfPayloadText = b_2.e(_cursor, "payload_text");
      final int _cursorIndexOfIsImmediate = b_2.e(_cursor, "immediate_event");
      // The list is sized from the cursor's row count, so no rows means an empty list, never null.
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
        // Any nonzero stored value reads as immediate, not just 1.
        _tmpIsImmediate = _tmp != 0;
        _result.add(new EventDbo(_tmpId,_tmpTimestamp,_tmpName,_tmpPayloadText,_tmpIsImmediate));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.n();
    }
  }

  @Override
  public void reinsert(final EventDbo event) {
    this.__db.b();
    this.__db.c();
    try {
      this.__updateAdapterOfEventDbo.h(event);
      this.__db.y();
    } finally {
      this.__db.g();
    }
  }

  @Override
  public void deleteEvents(final List<EventDbo> events) {
    this.__db.b();
    this.__db.c();
    try {
      this.__deletionAdapterOfEventDbo.i(events);
      this.__db.y();
    } finally {
      this.__db.g();
    }
  }

  /**
   * Returns null when no row has this id.
   */
  @Override
  public EventDbo getEvent(final long id) {
    final String _sql = "SELECT * FROM events WHERE id = ?";
    final r0 _statement = r0.a(_sql, 1);
    int _argIndex = 1;
    _statement.i4(_argIndex, id);
    this.__db.b();
    final Cursor _cursor = c_2.c(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = b_2.e(_cursor, "id");
      final int _cursorIndexOfTimestamp = b_2.e(_cursor, "time");
      final int _cursorIndexOfName = b_2.e(_cursor, "name");
      final int _cursorIndexOfPayloadText = b_2.e(_cursor, "payload_text");
      final int _cursorIndexOfIsImmediate = b_2.e(_cursor, "immediate_event");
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
      _statement.n();
    }
  }

  @Override
  public long count() {
    // Uses the same immediate_event = 0 filter as getEvents, so the count matches what getEvents
    // can return.
    final String _sql = "SELECT COUNT(*) FROM events WHERE immediate_event = 0";
    final r0 _statement = r0.a(_sql, 0);
    this.__db.b();
    final Cursor _cursor = c_2.c(__db, _statement, false, null);
    try {
      final long _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        // COUNT(*) always yields a row, and this fallback keeps the result at 0 otherwise.
        _result = 0L;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.n();
    }
  }
}
