/*
 * Keeps District rows in the `district` table, keyed by a string id. The constructor builds three
 * statement adapters (insert, delete, update). Each public add, delete and edit call wraps one
 * adapter call in its own transaction. deleteAll and getAll instead run a query the caller
 * supplies and read its cursor, and getAll builds each District through the private converter.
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

import my.com.elvirio.profiles.District;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DistrictDao_Impl extends DistrictDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<District> __insertionAdapterOfDistrict;

  private final EntityDeletionOrUpdateAdapter<District> __deletionAdapterOfDistrict;

  private final EntityDeletionOrUpdateAdapter<District> __updateAdapterOfDistrict;

  public DistrictDao_Impl(final RoomDatabase __db) {
    super(__db);
    this.__db = __db;
    this.__insertionAdapterOfDistrict = new EntityInsertionAdapter<District>(__db) {
      @Override
      protected String createQuery() {
        // OR IGNORE means a District whose id is already stored leaves the old row untouched, and
        // the insert reports -1 instead of a row id.
        return "INSERT OR IGNORE INTO `district` (`id`,`name`) VALUES (?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final District value) {
        stmt.bindString(1, value.getId());
        // Both values go through bindString, so getId and getName are expected to return non-null
        // strings.
        stmt.bindString(2, value.getName());
      }
    };
    this.__deletionAdapterOfDistrict = new EntityDeletionOrUpdateAdapter<District>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `district` WHERE `id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final District value) {
        stmt.bindString(1, value.getId());
      }
    };
    this.__updateAdapterOfDistrict = new EntityDeletionOrUpdateAdapter<District>(__db) {
      @Override
      protected String createQuery() {
        return "UPDATE OR ABORT `district` SET `id` = ?,`name` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final District value) {
        stmt.bindString(1, value.getId());
        stmt.bindString(2, value.getName());
        // The id fills both the SET value and the WHERE key, so edit can change the name but never
        // moves a row to another id. A District whose id matches no row updates nothing and raises
        // no error.
        stmt.bindString(3, value.getId());
      }
    };
  }

  @Override
  public long add(final District district) {
    __db.assertNotSuspendingTransaction();
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction in finally
    // rolls the insert back.
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfDistrict.insertAndReturnId(district);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long[] add(final List<? extends District> districts) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list shares one transaction, so a failure partway rolls back every insert. Ids
      // come back in list order, and a repeated id gets -1, e.g. ids [a, a] give [rowid, -1].
      final long[] _result = __insertionAdapterOfDistrict.insertAndReturnIdsArray(districts);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final District district) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle's count of deleted rows is dropped, so a caller cannot tell whether the id existed.
      __deletionAdapterOfDistrict.handle(district);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void edit(final District district) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfDistrict.handle(district);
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
      // Returns the integer in the first column of the first row, or 0 when the query yields no
      // rows.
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
  protected List<District> getAll(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      // The list is sized from the row count, and moveToNext starts before the first row. An empty
      // result therefore gives an empty list, not null.
      final List<District> _result = new ArrayList<District>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final District _item;
        _item = __entityCursorConverter_myComElvirioProfilesDistrict(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  private District __entityCursorConverter_myComElvirioProfilesDistrict(
      final Cursor cursor) {
    // getColumnIndex gives -1 for a column the query did not select; that field becomes null, so
    // selecting only id still yields Districts with a null name.
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "id");
    final int _cursorIndexOfName = CursorUtil.getColumnIndex(cursor, "name");
    final District _entity;
    final String _tmpId;
    if (_cursorIndexOfId == -1) {
      _tmpId = null;
    } else {
      _tmpId = cursor.getString(_cursorIndexOfId);
    }
    final String _tmpName;
    if (_cursorIndexOfName == -1) {
      _tmpName = null;
    } else {
      _tmpName = cursor.getString(_cursorIndexOfName);
    }
    _entity = new District(_tmpId,_tmpName);
    return _entity;
  }
}
