/*
 * Stores and reads QuestionMsg rows through Room by implementing QuestionMsgDao. The constructor
 * builds two statement adapters on the given database: one inserts all six columns, the other
 * deletes by id. The write methods run an adapter inside a transaction that is marked successful
 * only if the adapter returns without throwing. The read methods build a RoomSQLiteQuery, run it
 * with DBUtil.query, and map each cursor row to a new QuestionMsg by column name. They always
 * close the cursor and release the statement in a finally block.
 */
package com.zf.windpower.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zf.windpower.dao.entity.QuestionMsg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class QuestionMsgDao_Impl implements QuestionMsgDao {
  private final RoomDatabase __db;

  // Built once in the constructor and shared by insert and insertAll.
  private final EntityInsertionAdapter<QuestionMsg> __insertionAdapterOfQuestionMsg;

  private final EntityDeletionOrUpdateAdapter<QuestionMsg> __deletionAdapterOfQuestionMsg;

  public QuestionMsgDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQuestionMsg = new EntityInsertionAdapter<QuestionMsg>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, a row whose id already exists fails with a constraint error. The write
        // method passes that error on, so its transaction ends without being marked successful.
        return "INSERT OR ABORT INTO `QuestionMsg` (`id`,`content`,`time`,`type`,`pdf_url`,`title`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QuestionMsg value) {
        // Placeholders are 1-based and follow the column order of the query above. Each nullable
        // field binds SQL NULL when it is null instead of calling bindString or bindLong with a
        // null value.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.content == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.content);
        }
        if (value.time == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.time);
        }
        // type is a primitive int, so it has no null branch and is always bound as a number.
        stmt.bindLong(4, value.type);
        if (value.pdfUrl == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.pdfUrl);
        }
        if (value.title == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.title);
        }
      }
    };
    // Matches rows on id only; the other fields of the object passed to delete play no part.
    this.__deletionAdapterOfQuestionMsg = new EntityDeletionOrUpdateAdapter<QuestionMsg>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `QuestionMsg` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QuestionMsg value) {
        // A null id binds NULL, and the comparison id = NULL is never true in SQL, so no row is
        // deleted.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
      }
    };
  }

  @Override
  public void insertAll(final List<QuestionMsg> questionMsgList) {
    // Room's check that this blocking call is not made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All elements go in one transaction. If any row aborts, for example on a duplicate id,
      // setTransactionSuccessful is skipped and endTransaction rolls back the rows this call
      // already wrote. An empty list writes nothing and commits.
      __insertionAdapterOfQuestionMsg.insert(questionMsgList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final QuestionMsg questionMsg) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfQuestionMsg.insert(questionMsg);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final QuestionMsg questionMsg) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows it deleted, but that number is dropped here, so deleting
      // a missing id is not an error.
      __deletionAdapterOfQuestionMsg.handle(questionMsg);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<QuestionMsg> getAll() {
    // SQLite table names are case-insensitive, so this matches the QuestionMsg table. Columns are
    // read by name below, not by position.
    final String _sql = "SELECT * FROM questionmsg";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Fails at once if a column is absent, before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfPdfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "pdf_url");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      // Sized from the row count; an empty table gives an empty list, never null.
      final List<QuestionMsg> _result = new ArrayList<QuestionMsg>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QuestionMsg _item;
        _item = new QuestionMsg();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getInt(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _item.content = null;
        } else {
          _item.content = _cursor.getString(_cursorIndexOfContent);
        }
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _item.time = null;
        } else {
          _item.time = _cursor.getString(_cursorIndexOfTime);
        }
        // There is no isNull check because the target field is a primitive int.
        _item.type = _cursor.getInt(_cursorIndexOfType);
        if (_cursor.isNull(_cursorIndexOfPdfUrl)) {
          _item.pdfUrl = null;
        } else {
          _item.pdfUrl = _cursor.getString(_cursorIndexOfPdfUrl);
        }
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _item.title = null;
        } else {
          _item.title = _cursor.getString(_cursorIndexOfTitle);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed before the statement goes back to Room, on both the normal and the
      // exception path.
      _statement.release();
    }
  }

  @Override
  public List<QuestionMsg> loadAllByIds(final int[] pId) {
    // Builds one placeholder per id. For example, {3, 7} gives "IN (?,?)" and binds 3 to index 1
    // and 7 to index 2. A null array throws NullPointerException at pId.length, before any query
    // runs.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM questionmsg WHERE id IN (");
    final int _inputSize = pId.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Duplicate ids only repeat placeholders; IN is a membership test, so each matching row still
    // comes back once. There is no ORDER BY, so result order need not follow the array.
    for (int _item : pId) {
      _statement.bindLong(_argIndex, _item);
      _argIndex = _argIndex + 1;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfPdfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "pdf_url");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final List<QuestionMsg> _result = new ArrayList<QuestionMsg>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QuestionMsg _item_1;
        _item_1 = new QuestionMsg();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item_1.id = null;
        } else {
          _item_1.id = _cursor.getInt(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _item_1.content = null;
        } else {
          _item_1.content = _cursor.getString(_cursorIndexOfContent);
        }
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _item_1.time = null;
        } else {
          _item_1.time = _cursor.getString(_cursorIndexOfTime);
        }
        _item_1.type = _cursor.getInt(_cursorIndexOfType);
        if (_cursor.isNull(_cursorIndexOfPdfUrl)) {
          _item_1.pdfUrl = null;
        } else {
          _item_1.pdfUrl = _cursor.getString(_cursorIndexOfPdfUrl);
        }
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _item_1.title = null;
        } else {
          _item_1.title = _cursor.getString(_cursorIndexOfTitle);
        }
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // This DAO uses no type converters, so Room gets an empty list.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
