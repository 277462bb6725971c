/*
 * Carries out ReasonDao's reads and writes on the reason table through Room. The constructor
 * builds one insert, one delete and one update statement adapter. Each write method reuses its
 * adapter and commits only when the adapter does not throw. The protected query methods take a
 * ready-made SupportSQLiteQuery and read its cursor, either as one int or as a list of Reason
 * objects.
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

import my.com.elvirio.profiles.Reason;

/**
 * Room DAO for the `reason` table. Each write runs in its own transaction, and each read maps
 * columns by name.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ReasonDao_Impl extends ReasonDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Reason> __insertionAdapterOfReason;

  private final EntityDeletionOrUpdateAdapter<Reason> __deletionAdapterOfReason;

  private final EntityDeletionOrUpdateAdapter<Reason> __updateAdapterOfReason;

  // The database goes to the superclass and is also kept here for the transaction calls.
  public ReasonDao_Impl(final RoomDatabase __db) {
    super(__db);
    this.__db = __db;
    this.__insertionAdapterOfReason = new EntityInsertionAdapter<Reason>(__db) {
      @Override
      protected String createQuery() {
        // With INSERT OR IGNORE, a reason whose id is already stored is left unchanged and the
        // insert reports -1 rather than throwing.
        return "INSERT OR IGNORE INTO `reason` (`id`,`description`) VALUES (?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final Reason value) {
        // Both values go through bindString, which does not accept null, so a Reason needs a
        // non-null id and description. The table requires both columns anyway.
        stmt.bindString(1, value.getId());
        stmt.bindString(2, value.getDescription());
      }
    };
    this.__deletionAdapterOfReason = new EntityDeletionOrUpdateAdapter<Reason>(__db) {
      @Override
      protected String createQuery() {
        // Only the id is bound. A reason that is not stored deletes nothing and raises no error.
        return "DELETE FROM `reason` WHERE `id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final Reason value) {
        stmt.bindString(1, value.getId());
      }
    };
    this.__updateAdapterOfReason = new EntityDeletionOrUpdateAdapter<Reason>(__db) {
      @Override
      protected String createQuery() {
        // The id is written back to itself and used to find the row, so edit updates only the
        // description and cannot move a row to a new key. A conflict aborts the statement and the
        // transaction is rolled back.
        return "UPDATE OR ABORT `reason` SET `id` = ?,`description` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final Reason value) {
        stmt.bindString(1, value.getId());
        stmt.bindString(2, value.getDescription());
        stmt.bindString(3, value.getId());
      }
    };
  }

  @Override
  public long add(final Reason reason) {
    // Room's check that this blocking call is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfReason.insertAndReturnId(reason);
      // This line runs only if the insert returned normally. Otherwise endTransaction in finally
      // discards the insert.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long[] add(final List<? extends Reason> reasons) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is inserted in one transaction. The id array follows list order, and each
      // duplicate id shows as -1.
      final long[] _result = __insertionAdapterOfReason.insertAndReturnIdsArray(reasons);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Reason reason) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfReason.handle(reason);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void edit(final Reason reason) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfReason.handle(reason);
      // If handle throws, for example on a constraint conflict, this line is skipped and the
      // update is rolled back.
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
      // The caller's query is read as a single int from the first column of the first row. No rows
      // gives 0, and a row holding 5 gives 5.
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
  protected List<Reason> getAll(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      // The list is presized to the cursor's row count. Rows are mapped one by one as the cursor
      // advances.
      final List<Reason> _result = new ArrayList<Reason>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Reason _item;
        _item = __entityCursorConverter_myComElvirioProfilesReason(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    // Reason holds only strings, so it lists no type converters.
    return Collections.emptyList();
  }

  private Reason __entityCursorConverter_myComElvirioProfilesReason(
      final Cursor cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "id");
    final int _cursorIndexOfDescription = CursorUtil.getColumnIndex(cursor, "description");
    final Reason _entity;
    final String _tmpId;
    // A column the query did not select has index -1, and its field becomes null. A query that
    // selects only description gives Reason objects with a null id.
    if (_cursorIndexOfId == -1) {
      _tmpId = null;
    } else {
      _tmpId = cursor.getString(_cursorIndexOfId);
    }
    final String _tmpDescription;
    if (_cursorIndexOfDescription == -1) {
      _tmpDescription = null;
    } else {
      _tmpDescription = cursor.getString(_cursorIndexOfDescription);
    }
    _entity = new Reason(_tmpId,_tmpDescription);
    return _entity;
  }
}
