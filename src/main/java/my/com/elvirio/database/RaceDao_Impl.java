/*
 * Carries out RaceDao's reads and writes on the race table through Room. Insert, delete and update
 * use statement adapters built once in the constructor. A write commits only when its adapter
 * returns without throwing. The two query methods run a SupportSQLiteQuery supplied by the caller,
 * outside any transaction, and read the cursor either as a single int or as Race rows.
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

import my.com.elvirio.profiles.Race;

/**
 * Room DAO for the `race` table. Each write runs in its own transaction, and each read maps
 * columns by name.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RaceDao_Impl extends RaceDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Race> __insertionAdapterOfRace;

  private final EntityDeletionOrUpdateAdapter<Race> __deletionAdapterOfRace;

  private final EntityDeletionOrUpdateAdapter<Race> __updateAdapterOfRace;

  // Passes the same database to the superclass and keeps it for the transaction calls made by
  // every method here.
  public RaceDao_Impl(final RoomDatabase __db) {
    super(__db);
    this.__db = __db;
    this.__insertionAdapterOfRace = new EntityInsertionAdapter<Race>(__db) {
      @Override
      protected String createQuery() {
        // INSERT OR IGNORE skips a race whose id already exists instead of failing, and that
        // insert then reports -1 as its row id.
        return "INSERT OR IGNORE INTO `race` (`id`,`name`) VALUES (?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final Race value) {
        // bindString rejects null, so a Race with a null id or name throws here. The table
        // declares both columns NOT NULL.
        stmt.bindString(1, value.getId());
        stmt.bindString(2, value.getName());
      }
    };
    this.__deletionAdapterOfRace = new EntityDeletionOrUpdateAdapter<Race>(__db) {
      @Override
      protected String createQuery() {
        // Rows are matched on id only, so deleting a race that has no stored row changes nothing.
        return "DELETE FROM `race` WHERE `id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final Race value) {
        stmt.bindString(1, value.getId());
      }
    };
    this.__updateAdapterOfRace = new EntityDeletionOrUpdateAdapter<Race>(__db) {
      @Override
      protected String createQuery() {
        // The id is bound both in SET and in WHERE, so edit never changes the key. A constraint
        // conflict aborts the statement, and the exception skips setTransactionSuccessful, so the
        // transaction rolls back.
        return "UPDATE OR ABORT `race` SET `id` = ?,`name` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final Race value) {
        stmt.bindString(1, value.getId());
        stmt.bindString(2, value.getName());
        stmt.bindString(3, value.getId());
      }
    };
  }

  @Override
  public long add(final Race race) {
    // Room's check that this blocking call is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfRace.insertAndReturnId(race);
      // Reached only when the insert did not throw. endTransaction in finally then commits the
      // work, or rolls it back if this line was skipped.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long[] add(final List<? extends Race> races) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every race goes in within one transaction. The array holds one id per list element, in
      // list order, with -1 for each duplicate that was ignored.
      final long[] _result = __insertionAdapterOfRace.insertAndReturnIdsArray(races);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Race race) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfRace.handle(race);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void edit(final Race race) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfRace.handle(race);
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
      // The result is the int in the first column of the first row, or 0 when the query returns no
      // rows. A single row holding 3 gives 3.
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
  protected List<Race> getAll(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      // The list is sized to the cursor's row count and filled in cursor order.
      final List<Race> _result = new ArrayList<Race>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Race _item;
        _item = __entityCursorConverter_myComElvirioProfilesRace(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    // Both Race fields are plain strings, so no type converters are needed.
    return Collections.emptyList();
  }

  private Race __entityCursorConverter_myComElvirioProfilesRace(
      final Cursor cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "id");
    final int _cursorIndexOfName = CursorUtil.getColumnIndex(cursor, "name");
    final Race _entity;
    final String _tmpId;
    // getColumnIndex gives -1 when the query did not select a column, and that field is then null.
    // A query that selects only id yields Race objects with a null name.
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
    _entity = new Race(_tmpId,_tmpName);
    return _entity;
  }
}
