/*
 * Implements MsgDao against a RoomDatabase by binding Msg fields to SQL statements and reading
 * Cursor rows back into Msg objects. The constructor prepares three statement adapters, one each
 * for insert, delete and update, and every write method wraps its adapter call in a transaction so
 * a failure rolls all of it back. Read methods borrow a pooled RoomSQLiteQuery, bind arguments by
 * position, map each row column by column with null checks, and close the cursor and release the
 * statement in a finally block. Column slots 1 to 9 keep the same order in the insert and update
 * statements and must match their bind calls.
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

import com.zf.windpower.dao.entity.Msg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MsgDao_Impl implements MsgDao {
  // Database every statement runs against; it also supplies the begin and end of the transactions
  // the write methods open.
  private final RoomDatabase __db;

  // Prepared INSERT used for one Msg or a whole list; built once in the constructor and reused.
  private final EntityInsertionAdapter<Msg> __insertionAdapterOfMsg;

  // DELETE keyed only on message_id, so the other fields of the passed Msg play no part.
  private final EntityDeletionOrUpdateAdapter<Msg> __deletionAdapterOfMsg;

  // UPDATE that rewrites all nine columns of the row whose message_id matches the passed Msg.
  private final EntityDeletionOrUpdateAdapter<Msg> __updateAdapterOfMsg;

  // All three adapters are tied to the same database instance held in __db.
  public MsgDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMsg = new EntityInsertionAdapter<Msg>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict, such as a uniqueness violation, throw and undo the
        // current statement; the nine ? slots line up with bind positions 1 to 9 below.
        return "INSERT OR ABORT INTO `Msg` (`uid`,`message_id`,`original_file_name`,`file_name`,`message_type`,`sub_message_type`,`content`,`send_time`,`read_state`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Msg value) {
        if (value.uid == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.uid);
        }
        // messageId is an Integer bound with bindLong; an int widens without loss, so 42 binds as
        // 42L.
        if (value.messageId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.messageId);
        }
        if (value.originalFileName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.originalFileName);
        }
        if (value.fileName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.fileName);
        }
        if (value.messageType == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.messageType);
        }
        if (value.subMessageType == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.subMessageType);
        }
        if (value.content == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.content);
        }
        if (value.sendTime == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.sendTime);
        }
        if (value.readState == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.readState);
        }
      }
    };
    this.__deletionAdapterOfMsg = new EntityDeletionOrUpdateAdapter<Msg>(__db) {
      @Override
      public String createQuery() {
        // Only message_id identifies the row; a Msg whose messageId is null binds NULL, and "=
        // NULL" is never true in SQL, so nothing is deleted.
        return "DELETE FROM `Msg` WHERE `message_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Msg value) {
        if (value.messageId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.messageId);
        }
      }
    };
    this.__updateAdapterOfMsg = new EntityDeletionOrUpdateAdapter<Msg>(__db) {
      @Override
      public String createQuery() {
        // Slots 1 to 9 carry the new values and slot 10 the WHERE key; both come from the same
        // messageId, so the row is found by its current message_id and that column is rewritten
        // with the same value.
        return "UPDATE OR ABORT `Msg` SET `uid` = ?,`message_id` = ?,`original_file_name` = ?,`file_name` = ?,`message_type` = ?,`sub_message_type` = ?,`content` = ?,`send_time` = ?,`read_state` = ? WHERE `message_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Msg value) {
        if (value.uid == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.uid);
        }
        if (value.messageId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.messageId);
        }
        if (value.originalFileName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.originalFileName);
        }
        if (value.fileName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.fileName);
        }
        if (value.messageType == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.messageType);
        }
        if (value.subMessageType == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.subMessageType);
        }
        if (value.content == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.content);
        }
        if (value.sendTime == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.sendTime);
        }
        if (value.readState == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.readState);
        }
        // Slot 10 repeats messageId as the row key; a null here matches no row, so the update
        // changes nothing.
        if (value.messageId == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.messageId);
        }
      }
    };
  }

  // Inserts the whole list in one transaction, so either every Msg is stored or, if any insert
  // fails, none are.
  @Override
  public void insertAll(final List<Msg> msgs) {
    // Room guard that rejects this blocking call when made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMsg.insert(msgs);
      // Marking success before endTransaction is what commits; if insert throws, this line is
      // skipped and endTransaction rolls back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs both on success and on exception, so the transaction is never left open.
      __db.endTransaction();
    }
  }

  // Single-row form of insertAll with the same commit-or-roll-back handling.
  @Override
  public void insert(final Msg msg) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMsg.insert(msg);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Removes the row whose message_id equals msg.messageId; finding no such row is not an error.
  @Override
  public void delete(final Msg msg) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfMsg.handle(msg);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes each Msg by message_id inside one transaction, so a failure part way through leaves
  // every row in place.
  @Override
  public void delete(final List<Msg> msg) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfMsg.handleMultiple(msg);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Overwrites every column of the matching row from msg; when no stored row matches, nothing
  // changes and nothing is thrown.
  @Override
  public void update(final Msg msg) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfMsg.handle(msg);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Reads every msg row into a new list; an empty table yields an empty list, never null.
  @Override
  public List<Msg> getAll() {
    final String _sql = "SELECT * FROM msg";
    // Borrows a statement from Room's pool sized for zero arguments; it is handed back by release
    // in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false skips copying the cursor before use, and null means no cancellation signal is
    // attached.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, and throw if a column is
      // missing, so the row loop only uses index access.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
      final int _cursorIndexOfOriginalFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "original_file_name");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_type");
      final int _cursorIndexOfSubMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_message_type");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "send_time");
      final int _cursorIndexOfReadState = CursorUtil.getColumnIndexOrThrow(_cursor, "read_state");
      // getCount sizes the list up front to the number of result rows.
      final List<Msg> _result = new ArrayList<Msg>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Msg _item;
        _item = new Msg();
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _item.uid = null;
        } else {
          _item.uid = _cursor.getString(_cursorIndexOfUid);
        }
        // Checking isNull first keeps SQL NULL as a Java null; reading with getInt alone would
        // turn a NULL message_id into 0.
        if (_cursor.isNull(_cursorIndexOfMessageId)) {
          _item.messageId = null;
        } else {
          _item.messageId = _cursor.getInt(_cursorIndexOfMessageId);
        }
        if (_cursor.isNull(_cursorIndexOfOriginalFileName)) {
          _item.originalFileName = null;
        } else {
          _item.originalFileName = _cursor.getString(_cursorIndexOfOriginalFileName);
        }
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _item.fileName = null;
        } else {
          _item.fileName = _cursor.getString(_cursorIndexOfFileName);
        }
        if (_cursor.isNull(_cursorIndexOfMessageType)) {
          _item.messageType = null;
        } else {
          _item.messageType = _cursor.getString(_cursorIndexOfMessageType);
        }
        if (_cursor.isNull(_cursorIndexOfSubMessageType)) {
          _item.subMessageType = null;
        } else {
          _item.subMessageType = _cursor.getString(_cursorIndexOfSubMessageType);
        }
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _item.content = null;
        } else {
          _item.content = _cursor.getString(_cursorIndexOfContent);
        }
        if (_cursor.isNull(_cursorIndexOfSendTime)) {
          _item.sendTime = null;
        } else {
          _item.sendTime = _cursor.getString(_cursorIndexOfSendTime);
        }
        if (_cursor.isNull(_cursorIndexOfReadState)) {
          _item.readState = null;
        } else {
          _item.readState = _cursor.getString(_cursorIndexOfReadState);
        }
        // Rows are appended in cursor order, so list order follows the order SQLite returns them.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the statement back to the pool happen even when mapping a
      // row throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Fetches rows whose message_id is in the given array; the SQL is built per call because the
  // number of placeholders depends on the array length.
  @Override
  public List<Msg> loadAllByIds(final int[] messageIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM msg WHERE message_id IN (");
    // A null array throws NullPointerException here, before any query runs.
    final int _inputSize = messageIds.length;
    // Appends one ? per id, comma-separated, so ids {3, 7} give "IN (?,?)" and an empty array
    // gives "IN ()".
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Argument count equals the number of ids, since the query has no other parameters.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds ids in array order from slot 1: for {3, 7}, 3 goes to slot 1 and 7 to slot 2.
    // Duplicate ids still return each matching row once, because IN is a membership test.
    for (int _item : messageIds) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
      final int _cursorIndexOfOriginalFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "original_file_name");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_type");
      final int _cursorIndexOfSubMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_message_type");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "send_time");
      final int _cursorIndexOfReadState = CursorUtil.getColumnIndexOrThrow(_cursor, "read_state");
      final List<Msg> _result = new ArrayList<Msg>(_cursor.getCount());
      // Same column-by-column mapping as getAll; the row variable is _item_1 because _item already
      // names the loop variable over the ids.
      while(_cursor.moveToNext()) {
        final Msg _item_1;
        _item_1 = new Msg();
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _item_1.uid = null;
        } else {
          _item_1.uid = _cursor.getString(_cursorIndexOfUid);
        }
        if (_cursor.isNull(_cursorIndexOfMessageId)) {
          _item_1.messageId = null;
        } else {
          _item_1.messageId = _cursor.getInt(_cursorIndexOfMessageId);
        }
        if (_cursor.isNull(_cursorIndexOfOriginalFileName)) {
          _item_1.originalFileName = null;
        } else {
          _item_1.originalFileName = _cursor.getString(_cursorIndexOfOriginalFileName);
        }
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _item_1.fileName = null;
        } else {
          _item_1.fileName = _cursor.getString(_cursorIndexOfFileName);
        }
        if (_cursor.isNull(_cursorIndexOfMessageType)) {
          _item_1.messageType = null;
        } else {
          _item_1.messageType = _cursor.getString(_cursorIndexOfMessageType);
        }
        if (_cursor.isNull(_cursorIndexOfSubMessageType)) {
          _item_1.subMessageType = null;
        } else {
          _item_1.subMessageType = _cursor.getString(_cursorIndexOfSubMessageType);
        }
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _item_1.content = null;
        } else {
          _item_1.content = _cursor.getString(_cursorIndexOfContent);
        }
        if (_cursor.isNull(_cursorIndexOfSendTime)) {
          _item_1.sendTime = null;
        } else {
          _item_1.sendTime = _cursor.getString(_cursorIndexOfSendTime);
        }
        if (_cursor.isNull(_cursorIndexOfReadState)) {
          _item_1.readState = null;
        } else {
          _item_1.readState = _cursor.getString(_cursorIndexOfReadState);
        }
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the first row whose content and send_time both match the LIKE patterns, or null when
  // none does; with LIMIT 1 and no ORDER BY, which row wins among several matches is unspecified.
  @Override
  public Msg findByName(final String content, final String send_time) {
    // LIKE treats % and _ in the arguments as wildcards and, in SQLite, ignores ASCII letter case,
    // so plain text matches exactly only when it contains neither character.
    final String _sql = "SELECT * FROM msg WHERE content LIKE ? AND send_time LIKE ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null argument binds NULL, and LIKE NULL is never true, so a null content or send_time
    // always yields null.
    if (content == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, content);
    }
    _argIndex = 2;
    if (send_time == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, send_time);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
      final int _cursorIndexOfOriginalFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "original_file_name");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_type");
      final int _cursorIndexOfSubMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_message_type");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "send_time");
      final int _cursorIndexOfReadState = CursorUtil.getColumnIndexOrThrow(_cursor, "read_state");
      final Msg _result;
      // moveToFirst is false on an empty result, which sends control to the null branch.
      if(_cursor.moveToFirst()) {
        _result = new Msg();
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _result.uid = null;
        } else {
          _result.uid = _cursor.getString(_cursorIndexOfUid);
        }
        if (_cursor.isNull(_cursorIndexOfMessageId)) {
          _result.messageId = null;
        } else {
          _result.messageId = _cursor.getInt(_cursorIndexOfMessageId);
        }
        if (_cursor.isNull(_cursorIndexOfOriginalFileName)) {
          _result.originalFileName = null;
        } else {
          _result.originalFileName = _cursor.getString(_cursorIndexOfOriginalFileName);
        }
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _result.fileName = null;
        } else {
          _result.fileName = _cursor.getString(_cursorIndexOfFileName);
        }
        if (_cursor.isNull(_cursorIndexOfMessageType)) {
          _result.messageType = null;
        } else {
          _result.messageType = _cursor.getString(_cursorIndexOfMessageType);
        }
        if (_cursor.isNull(_cursorIndexOfSubMessageType)) {
          _result.subMessageType = null;
        } else {
          _result.subMessageType = _cursor.getString(_cursorIndexOfSubMessageType);
        }
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _result.content = null;
        } else {
          _result.content = _cursor.getString(_cursorIndexOfContent);
        }
        if (_cursor.isNull(_cursorIndexOfSendTime)) {
          _result.sendTime = null;
        } else {
          _result.sendTime = _cursor.getString(_cursorIndexOfSendTime);
        }
        if (_cursor.isNull(_cursorIndexOfReadState)) {
          _result.readState = null;
        } else {
          _result.readState = _cursor.getString(_cursorIndexOfReadState);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns all rows whose message_type matches the LIKE pattern, in whatever order SQLite yields
  // them; the list is empty when none match.
  @Override
  public List<Msg> findByType(final String message_type) {
    final String _sql = "SELECT * FROM msg WHERE message_type LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null type binds NULL, which matches no row and yields an empty list.
    if (message_type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, message_type);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
      final int _cursorIndexOfOriginalFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "original_file_name");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_type");
      final int _cursorIndexOfSubMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_message_type");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "send_time");
      final int _cursorIndexOfReadState = CursorUtil.getColumnIndexOrThrow(_cursor, "read_state");
      final List<Msg> _result = new ArrayList<Msg>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Msg _item;
        _item = new Msg();
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _item.uid = null;
        } else {
          _item.uid = _cursor.getString(_cursorIndexOfUid);
        }
        if (_cursor.isNull(_cursorIndexOfMessageId)) {
          _item.messageId = null;
        } else {
          _item.messageId = _cursor.getInt(_cursorIndexOfMessageId);
        }
        if (_cursor.isNull(_cursorIndexOfOriginalFileName)) {
          _item.originalFileName = null;
        } else {
          _item.originalFileName = _cursor.getString(_cursorIndexOfOriginalFileName);
        }
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _item.fileName = null;
        } else {
          _item.fileName = _cursor.getString(_cursorIndexOfFileName);
        }
        if (_cursor.isNull(_cursorIndexOfMessageType)) {
          _item.messageType = null;
        } else {
          _item.messageType = _cursor.getString(_cursorIndexOfMessageType);
        }
        if (_cursor.isNull(_cursorIndexOfSubMessageType)) {
          _item.subMessageType = null;
        } else {
          _item.subMessageType = _cursor.getString(_cursorIndexOfSubMessageType);
        }
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _item.content = null;
        } else {
          _item.content = _cursor.getString(_cursorIndexOfContent);
        }
        if (_cursor.isNull(_cursorIndexOfSendTime)) {
          _item.sendTime = null;
        } else {
          _item.sendTime = _cursor.getString(_cursorIndexOfSendTime);
        }
        if (_cursor.isNull(_cursorIndexOfReadState)) {
          _item.readState = null;
        } else {
          _item.readState = _cursor.getString(_cursorIndexOfReadState);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Lists the type converters this DAO needs; empty because every Msg field maps directly to a
  // text or integer column.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
