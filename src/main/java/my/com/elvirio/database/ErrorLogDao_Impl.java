/*
 * Stores, edits and reads ErrorLog rows in the `error_log` table. Rows carry an int id plus six
 * text fields: code, label, message, stack trace, time and a submitted marker. Inserts can let
 * SQLite choose the id, while delete and edit find the row by the id the entity already holds.
 * Each write runs inside its own transaction, started after a check that no suspending transaction
 * is active. deleteAll and getAll run a query the caller supplies, and getAll maps each cursor row
 * to an ErrorLog through the private converter.
 */
package my.com.elvirio.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import my.com.elvirio.profiles.ErrorLog;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ErrorLogDao_Impl extends ErrorLogDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ErrorLog> __insertionAdapterOfErrorLog;

  private final EntityDeletionOrUpdateAdapter<ErrorLog> __deletionAdapterOfErrorLog;

  private final EntityDeletionOrUpdateAdapter<ErrorLog> __updateAdapterOfErrorLog;

  public ErrorLogDao_Impl(final RoomDatabase __db) {
    super(__db);
    this.__db = __db;
    this.__insertionAdapterOfErrorLog = new EntityInsertionAdapter<ErrorLog>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, letting SQLite pick the row id for the integer
        // key. For example, an ErrorLog built with id 0 is stored under the next free rowid, and
        // add returns that number. A non-zero id is stored as given; if that id exists, OR IGNORE
        // skips the row and add returns -1.
        return "INSERT OR IGNORE INTO `error_log` (`id`,`code`,`label`,`message`,`stack_trace`,`time`,`submitted`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final ErrorLog value) {
        // The int id is widened into bindLong, while the six text fields use bindString and so are
        // expected to be non-null.
        stmt.bindLong(1, value.getId());
        stmt.bindString(2, value.getCode());
        stmt.bindString(3, value.getLabel());
        stmt.bindString(4, value.getMessage());
        stmt.bindString(5, value.getStackTrace());
        stmt.bindString(6, value.getTime());
        stmt.bindString(7, value.getSubmitted());
      }
    };
    this.__deletionAdapterOfErrorLog = new EntityDeletionOrUpdateAdapter<ErrorLog>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `error_log` WHERE `id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final ErrorLog value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfErrorLog = new EntityDeletionOrUpdateAdapter<ErrorLog>(__db) {
      @Override
      protected String createQuery() {
        // OR ABORT makes a constraint failure stop this statement with an exception, which the
        // transaction in edit then rolls back.
        return "UPDATE OR ABORT `error_log` SET `id` = ?,`code` = ?,`label` = ?,`message` = ?,`stack_trace` = ?,`time` = ?,`submitted` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final ErrorLog value) {
        stmt.bindLong(1, value.getId());
        stmt.bindString(2, value.getCode());
        stmt.bindString(3, value.getLabel());
        stmt.bindString(4, value.getMessage());
        stmt.bindString(5, value.getStackTrace());
        stmt.bindString(6, value.getTime());
        stmt.bindString(7, value.getSubmitted());
        // The WHERE key repeats the id from slot 1, so edit rewrites the six text fields in place.
        // It never renumbers the row, and an id with no row changes nothing.
        stmt.bindLong(8, value.getId());
      }
    };
  }

  @Override
  public long add(final ErrorLog errorLog) {
    __db.assertNotSuspendingTransaction();
    // Pairing beginTransaction with endTransaction in finally commits only when
    // setTransactionSuccessful was reached; an exception from the adapter undoes the insert.
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfErrorLog.insertAndReturnId(errorLog);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long[] add(final List<? extends ErrorLog> errorLogs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction covers the whole list: any exception discards every row inserted so far.
      // Otherwise each entry's id comes back in list order, with -1 for skipped duplicates.
      final long[] _result = __insertionAdapterOfErrorLog.insertAndReturnIdsArray(errorLogs);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ErrorLog errorLog) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The row is matched on id alone, so only the id of the passed ErrorLog matters here. The
      // deleted-row count from handle is not returned.
      __deletionAdapterOfErrorLog.handle(errorLog);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void edit(final ErrorLog errorLog) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfErrorLog.handle(errorLog);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  protected int deleteAll(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final int _result;
      // The result is column 0 of the first row read as an int, falling back to 0 when the cursor
      // is empty.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  protected List<ErrorLog> getAll(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      // The list is presized to the cursor's row count, and each row is turned into an ErrorLog in
      // cursor order. The cursor is closed in finally even if conversion throws.
      final List<ErrorLog> _result = new ArrayList<ErrorLog>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ErrorLog _item;
        _item = __entityCursorConverter_myComElvirioProfilesErrorLog(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  // No type converter classes are needed, since every column maps directly to int or String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  private ErrorLog __entityCursorConverter_myComElvirioProfilesErrorLog(final Cursor cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "id");
    final int _cursorIndexOfCode = CursorUtil.getColumnIndex(cursor, "code");
    final int _cursorIndexOfLabel = CursorUtil.getColumnIndex(cursor, "label");
    final int _cursorIndexOfMessage = CursorUtil.getColumnIndex(cursor, "message");
    final int _cursorIndexOfStackTrace = CursorUtil.getColumnIndex(cursor, "stack_trace");
    final int _cursorIndexOfTime = CursorUtil.getColumnIndex(cursor, "time");
    final int _cursorIndexOfSubmitted = CursorUtil.getColumnIndex(cursor, "submitted");
    final ErrorLog _entity;
    final int _tmpId;
    if (_cursorIndexOfId == -1) {
      // A query that leaves out id gets 0 here, the same value that nullif treats as a
      // not-yet-stored entry, so re-adding such an object inserts a new row.
      _tmpId = 0;
    } else {
      _tmpId = cursor.getInt(_cursorIndexOfId);
    }
    final String _tmpCode;
    if (_cursorIndexOfCode == -1) {
      _tmpCode = null;
    } else {
      _tmpCode = cursor.getString(_cursorIndexOfCode);
    }
    final String _tmpLabel;
    // Each missing text column becomes null rather than an error, letting narrower projections
    // still build ErrorLog objects.
    if (_cursorIndexOfLabel == -1) {
      _tmpLabel = null;
    } else {
      _tmpLabel = cursor.getString(_cursorIndexOfLabel);
    }
    final String _tmpMessage;
    if (_cursorIndexOfMessage == -1) {
      _tmpMessage = null;
    } else {
      _tmpMessage = cursor.getString(_cursorIndexOfMessage);
    }
    final String _tmpStackTrace;
    if (_cursorIndexOfStackTrace == -1) {
      _tmpStackTrace = null;
    } else {
      _tmpStackTrace = cursor.getString(_cursorIndexOfStackTrace);
    }
    final String _tmpTime;
    if (_cursorIndexOfTime == -1) {
      _tmpTime = null;
    } else {
      _tmpTime = cursor.getString(_cursorIndexOfTime);
    }
    final String _tmpSubmitted;
    if (_cursorIndexOfSubmitted == -1) {
      _tmpSubmitted = null;
    } else {
      _tmpSubmitted = cursor.getString(_cursorIndexOfSubmitted);
    }
    _entity = new ErrorLog(_tmpId,_tmpCode,_tmpLabel,_tmpMessage,_tmpStackTrace,_tmpTime,_tmpSubmitted);
    return _entity;
  }
}
