/*
 * Opens the SQLite file behind EtsDatabase through Room's open helper, at schema version 2, with
 * one events table and the identity hash ets-events-2. createOpenHelper wires the create, drop,
 * open and validate steps that Room runs when the file is opened. onOpen stores the database and
 * starts the invalidation tracker before the registered callbacks run. clearAllTables empties
 * events in one transaction off the main thread. eventsDaoInternal creates one EventDaoImpl per
 * database instance on first use and returns that same instance on every later call.
 */
package com.lorrafen.analytics.ets.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.lorrafen.analytics.ets.db.batch.EventDao;
import com.lorrafen.analytics.ets.db.batch.EventDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * What room-compiler generates for EtsDatabase (it runs on javac sources only, and EtsDatabase is
 * Kotlin): the `events` table of entity.EventDbo, version 2, with the code's own EventDaoImpl.
 */
public final class EtsDatabase_Impl extends EtsDatabase {
  /**
   * Volatile so that the unlocked read in eventsDaoInternal sees a DAO that another thread has
   * fully built.
   */
  private volatile EventDao _eventDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Delegate version 2 is the number Room compares with the version stored in the file when it
    // decides whether to create the tables or to migrate them.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Column names, types and NOT NULL flags must match onValidateSchema exactly, or opening
        // an existing file fails validation. AUTOINCREMENT gives each new row a higher id than any
        // row before it.
        db.execSQL("CREATE TABLE IF NOT EXISTS `events` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `time` INTEGER NOT NULL, `name` TEXT NOT NULL, `payload_text` TEXT NOT NULL, `immediate_event` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Saves the identity hash in row 42. RoomOpenHelper compares the stored value with the
        // hash passed at the end of this delegate whenever the file is opened.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ets-events-2')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Only events is dropped, and the master table stays. Each registered callback is then
        // told through onDestructiveMigration that the stored events are gone.
        db.execSQL("DROP TABLE IF EXISTS `events`");
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // Set before the callbacks run, so callback code that touches the database finds it and
        // its invalidation tracker ready.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // Expected shape of events. In each column, true means NOT NULL, and the number is the
        // primary key position: 1 for id, 0 for columns outside the key.
        final HashMap<String, TableInfo.Column> _columnsEvents = new HashMap<String, TableInfo.Column>(5);
        _columnsEvents.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvents.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvents.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvents.put("payload_text", new TableInfo.Column("payload_text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvents.put("immediate_event", new TableInfo.Column("immediate_event", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoEvents = new TableInfo("events", _columnsEvents, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        // Reads the real table from the file. Any difference in columns, foreign keys or indices
        // makes the open fail, with both shapes printed in the message.
        final TableInfo _existingEvents = TableInfo.read(db, "events");
        if (!_infoEvents.equals(_existingEvents)) {
          return new RoomOpenHelper.ValidationResult(false, "events(EventDbo).\n Expected:\n" + _infoEvents + "\n Found:\n" + _existingEvents);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "ets-events-2", "ets-events-2");
    // The file name and the helper factory both come from the DatabaseConfiguration that Room's
    // builder assembled.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Tracks only the events table, with no shadow tables and no views.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "events");
  }

  @Override
  public void clearAllTables() {
    // Room refuses to run this on the main thread. The delete is marked successful only after it
    // returns, so if it throws, endTransaction in finally rolls it back.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `events`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public EventDao eventsDaoInternal() {
    // Double-checked locking: once the DAO exists, the fast path skips the lock, and the second
    // check inside the lock stops two threads from each building one.
    if (_eventDao != null) {
      return _eventDao;
    }
    synchronized (this) {
      if (_eventDao == null) {
        _eventDao = new EventDaoImpl(this);
      }
      return _eventDao;
    }
  }
}
