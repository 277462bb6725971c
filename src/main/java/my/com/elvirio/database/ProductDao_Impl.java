/*
 * Maps Product rows to and from the `product` table, keyed by a string id and holding code, name
 * and photo URL text. The constructor prepares insert, delete and update statements as anonymous
 * adapters bound to the same database. The public add, delete and edit methods each run one
 * adapter call inside a transaction they open and close themselves. deleteAll and getAll execute a
 * query the caller supplies, with getAll building a Product for each row through the private
 * converter.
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

import my.com.elvirio.profiles.Product;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ProductDao_Impl extends ProductDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Product> __insertionAdapterOfProduct;

  private final EntityDeletionOrUpdateAdapter<Product> __deletionAdapterOfProduct;

  private final EntityDeletionOrUpdateAdapter<Product> __updateAdapterOfProduct;

  public ProductDao_Impl(final RoomDatabase __db) {
    super(__db);
    this.__db = __db;
    this.__insertionAdapterOfProduct = new EntityInsertionAdapter<Product>(__db) {
      @Override
      protected String createQuery() {
        // With OR IGNORE, adding a Product whose id is already present keeps the stored row
        // unchanged and yields -1 as the returned row id.
        return "INSERT OR IGNORE INTO `product` (`id`,`code`,`name`,`photo_url`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final Product value) {
        stmt.bindString(1, value.getId());
        stmt.bindString(2, value.getCode());
        stmt.bindString(3, value.getName());
        // All four values use bindString, so getId, getCode, getName and getPhotoUrl are expected
        // to be non-null.
        stmt.bindString(4, value.getPhotoUrl());
      }
    };
    this.__deletionAdapterOfProduct = new EntityDeletionOrUpdateAdapter<Product>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `product` WHERE `id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final Product value) {
        stmt.bindString(1, value.getId());
      }
    };
    this.__updateAdapterOfProduct = new EntityDeletionOrUpdateAdapter<Product>(__db) {
      @Override
      protected String createQuery() {
        return "UPDATE OR ABORT `product` SET `id` = ?,`code` = ?,`name` = ?,`photo_url` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final Product value) {
        stmt.bindString(1, value.getId());
        stmt.bindString(2, value.getCode());
        stmt.bindString(3, value.getName());
        stmt.bindString(4, value.getPhotoUrl());
        // Slot 5 repeats the id as the WHERE key, so edit updates code, name and photo URL in
        // place. An id absent from the table leaves everything unchanged without an error.
        stmt.bindString(5, value.getId());
      }
    };
  }

  @Override
  public long add(final Product product) {
    __db.assertNotSuspendingTransaction();
    // setTransactionSuccessful is reached only if the insert returned normally; otherwise
    // endTransaction in finally rolls it back.
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfProduct.insertAndReturnId(product);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long[] add(final List<? extends Product> products) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The batch commits or rolls back as a unit. The returned array lines up with the list, e.g.
      // three products whose second id already exists give [r1, -1, r3].
      final long[] _result = __insertionAdapterOfProduct.insertAndReturnIdsArray(products);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Product product) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Matching is by id only, and the number of rows removed from handle is discarded.
      __deletionAdapterOfProduct.handle(product);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void edit(final Product product) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A constraint failure under OR ABORT throws out of handle, skipping
      // setTransactionSuccessful so the update is undone.
      __updateAdapterOfProduct.handle(product);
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
      // Yields the first column of the first row as an int, or 0 if the query returns no rows.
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
  protected List<Product> getAll(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      // moveToNext starts before the first row, so every row is converted once and an empty cursor
      // gives an empty list.
      final List<Product> _result = new ArrayList<Product>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Product _item;
        _item = __entityCursorConverter_myComElvirioProfilesProduct(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  // Lists no type converter classes; all four columns are plain strings.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  private Product __entityCursorConverter_myComElvirioProfilesProduct(final Cursor cursor) {
    // getColumnIndex returns -1 for any column missing from the query's result. The checks below
    // then set that field to null, so a query selecting only id and name still builds Products.
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "id");
    final int _cursorIndexOfCode = CursorUtil.getColumnIndex(cursor, "code");
    final int _cursorIndexOfName = CursorUtil.getColumnIndex(cursor, "name");
    final int _cursorIndexOfPhotoUrl = CursorUtil.getColumnIndex(cursor, "photo_url");
    final Product _entity;
    final String _tmpId;
    if (_cursorIndexOfId == -1) {
      _tmpId = null;
    } else {
      _tmpId = cursor.getString(_cursorIndexOfId);
    }
    final String _tmpCode;
    if (_cursorIndexOfCode == -1) {
      _tmpCode = null;
    } else {
      _tmpCode = cursor.getString(_cursorIndexOfCode);
    }
    final String _tmpName;
    if (_cursorIndexOfName == -1) {
      _tmpName = null;
    } else {
      _tmpName = cursor.getString(_cursorIndexOfName);
    }
    final String _tmpPhotoUrl;
    if (_cursorIndexOfPhotoUrl == -1) {
      _tmpPhotoUrl = null;
    } else {
      _tmpPhotoUrl = cursor.getString(_cursorIndexOfPhotoUrl);
    }
    _entity = new Product(_tmpId,_tmpCode,_tmpName,_tmpPhotoUrl);
    return _entity;
  }
}
