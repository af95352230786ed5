/*
 * Implements AppDatabase in the form Room's generated code takes: the open helper creates the Msg
 * and QuestionMsg tables that MsgDao_Impl and QuestionMsgDao_Impl query (Msg keyed on message_id,
 * QuestionMsg on its integer row id), and each DAO is created once, on first use.
 */
package com.zf.windpower.dao;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.Set;

/**
 * Room looks this class up by AppDatabase's name plus _Impl, so its tables, table list and DAO
 * getters must match the entities and DAOs.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Written into the room master table when the database is created and compared on every open; a
  // file carrying another hash fails Room's integrity check.
  private static final String IDENTITY_HASH = "windpower-1";

  private volatile MsgDao _msgDao;

  private volatile QuestionMsgDao _questionMsgDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 1 is the schema version; a file at another version goes through migrations, or through
    // dropAllTables and then createAllTables when destructive migration is allowed.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Msg` (`uid` TEXT, `message_id` INTEGER, `original_file_name` TEXT, `file_name` TEXT, `message_type` TEXT, `sub_message_type` TEXT, `content` TEXT, `send_time` TEXT, `read_state` TEXT, PRIMARY KEY(`message_id`))");
        // type is the only NOT NULL column in either table; every other column may hold null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `QuestionMsg` (`id` INTEGER, `content` TEXT, `time` TEXT, `type` INTEGER NOT NULL, `pdf_url` TEXT, `title` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL(RoomMasterTable.CREATE_QUERY);
        // Records IDENTITY_HASH in the master table so that later opens can check the file against
        // this schema.
        _db.execSQL(RoomMasterTable.createInsertQuery(IDENTITY_HASH));
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Msg`");
        _db.execSQL("DROP TABLE IF EXISTS `QuestionMsg`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            // Callbacks are told after both tables are dropped and before createAllTables rebuilds
            // them.
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The base class's database handle and change tracking are set up before user callbacks
        // run, so a callback may already query.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Accepts any existing schema without comparing columns; only the identity hash guards the
        // file.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Lists both tables so that writes to them notify observing queries; the two empty maps mean
    // no shadow tables and no views.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "Msg", "QuestionMsg");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, because the deletes, checkpoint and VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so neither table is emptied unless both are.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Msg`");
      _db.execSQL("DELETE FROM `QuestionMsg`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction, a full WAL checkpoint and then VACUUM shrink the file; VACUUM is
      // skipped while an outer transaction is still open, since SQLite refuses it there.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public MsgDao msgDao() {
    // Double-checked creation: the volatile read avoids locking once the DAO exists, and the lock
    // ensures a single MsgDao_Impl is made.
    if (_msgDao != null) {
      return _msgDao;
    }
    synchronized (this) {
      if (_msgDao == null) {
        _msgDao = new MsgDao_Impl(this);
      }
      return _msgDao;
    }
  }

  @Override
  public QuestionMsgDao questionMsgDao() {
    // Created once, in the same way and on the same lock as msgDao.
    if (_questionMsgDao != null) {
      return _questionMsgDao;
    }
    synchronized (this) {
      if (_questionMsgDao == null) {
        _questionMsgDao = new QuestionMsgDao_Impl(this);
      }
      return _questionMsgDao;
    }
  }
}
