/*
 * Stores and reads DisplayTag rows through the RoomDatabase given to the constructor. The
 * constructor builds two reusable statements, an insert adapter and a delete of the whole table,
 * and the write methods use them. The three flag reads share one private helper and differ only in
 * the flag column named in their SQL, so each returns the tags with that flag set, ordered by
 * name. deleteAll borrows its statement and must hand it back even when the delete fails, so
 * acquire and release wrap the transaction.
 */
package com.zalvotix.fmgf.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zalvotix.fmgf.domain.DisplayTag;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room data access for the display_tag table, written by hand in the shape Room generates. Every
 * write runs in a transaction, and reads map columns to DisplayTag fields by name. Booleans are
 * stored as 1 or 0.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DisplayTagDAO_Impl extends DisplayTagDAO {
  // The database every method runs against; the two shared statements below are created on it.
  private final RoomDatabase __db;

  // Used again by insertAll for each tag of a list; bind fills the six parameters in the column
  // order of the SQL.
  private final EntityInsertionAdapter<DisplayTag> __insertionAdapterOfDisplayTag;

  // Hands out one compiled statement, so deleteAll takes it with acquire and returns it with
  // release on every call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public DisplayTagDAO_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDisplayTag = new EntityInsertionAdapter<DisplayTag>(__db) {
      @Override
      protected String createQuery() {
        // Tag ids come from the server. A tag with an id already stored replaces that row.
        return "INSERT OR REPLACE INTO `display_tag` (`id`,`name`,`include_in_filter`,`feature_in_filter`,`include_in_suggest_primary`,`include_in_suggest_secondary`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final DisplayTag value) {
        // Bind positions 1 to 6 must follow the column list of createQuery; swapping two of these
        // calls would store values under the wrong columns.
        stmt.bindLong(1, value.getId());
        // A null name is written as SQL NULL, and query reads it back as null.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        // Each flag becomes 1 for true and 0 for false; a tag that is in the filter and in neither
        // suggest list binds 1, then its featured flag, then 0 and 0.
        stmt.bindLong(3, value.getIncludeInFilter() ? 1 : 0);
        stmt.bindLong(4, value.getFeatureInFilter() ? 1 : 0);
        stmt.bindLong(5, value.getIncludeInSuggestPrimary() ? 1 : 0);
        stmt.bindLong(6, value.getIncludeInSuggestSecondary() ? 1 : 0);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With no where clause, every row of display_tag is removed.
        final String _query = "delete from display_tag";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<DisplayTag> tags) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All the tags go in inside the one transaction; if any insert throws,
      // setTransactionSuccessful is skipped and endTransaction rolls back the whole list. An empty
      // list stores nothing.
      __insertionAdapterOfDisplayTag.insert(tags);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllAndInsert(final List<DisplayTag> tags) {
    // The delete and the inserts of the superclass method commit or roll back together.
    __db.beginTransaction();
    try {
      super.deleteAllAndInsert(tags);
      __db.setTransactionSuccessful();
    } finally {
      // Runs on success and on failure, so the transaction begun above is always ended.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is returned in the outer finally, even when the delete or the transaction
    // throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<DisplayTag> includeInFilter() {
    return query("select * from display_tag where include_in_filter = ? order by name");
  }

  @Override
  public List<DisplayTag> includeInSuggestPrimary() {
    return query("select * from display_tag where include_in_suggest_primary = ? order by name");
  }

  @Override
  public List<DisplayTag> includeInSuggestSecondary() {
    return query("select * from display_tag where include_in_suggest_secondary = ? order by name");
  }

  /**
   * Runs one of the queries above, whose single parameter is the stored value of true, and maps
   * every row.
   */
  private List<DisplayTag> query(final String _sql) {
    // Borrowed from Room's pool with one argument slot; it goes back to the pool in the finally
    // block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, 1);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop, and a missing column throws
      // instead of reading the wrong one.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIncludeInFilter = CursorUtil.getColumnIndexOrThrow(_cursor, "include_in_filter");
      final int _cursorIndexOfFeatureInFilter = CursorUtil.getColumnIndexOrThrow(_cursor, "feature_in_filter");
      final int _cursorIndexOfIncludeInSuggestPrimary = CursorUtil.getColumnIndexOrThrow(_cursor, "include_in_suggest_primary");
      final int _cursorIndexOfIncludeInSuggestSecondary = CursorUtil.getColumnIndexOrThrow(_cursor, "include_in_suggest_secondary");
      // getCount only sizes the list; no matching rows gives an empty list, never null.
      final List<DisplayTag> _result = new ArrayList<DisplayTag>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DisplayTag _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        // Any nonzero value reads back as true.
        final boolean _tmpIncludeInFilter;
        _tmpIncludeInFilter = _cursor.getInt(_cursorIndexOfIncludeInFilter) != 0;
        final boolean _tmpFeatureInFilter;
        _tmpFeatureInFilter = _cursor.getInt(_cursorIndexOfFeatureInFilter) != 0;
        final boolean _tmpIncludeInSuggestPrimary;
        _tmpIncludeInSuggestPrimary = _cursor.getInt(_cursorIndexOfIncludeInSuggestPrimary) != 0;
        final boolean _tmpIncludeInSuggestSecondary;
        _tmpIncludeInSuggestSecondary = _cursor.getInt(_cursorIndexOfIncludeInSuggestSecondary) != 0;
        // Arguments follow the DisplayTag constructor: id, name, then the four flags in column
        // order.
        _item = new DisplayTag(_tmpId,_tmpName,_tmpIncludeInFilter,_tmpFeatureInFilter,_tmpIncludeInSuggestPrimary,_tmpIncludeInSuggestSecondary);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement goes back to the pool, whether mapping succeeded
      // or threw.
      _cursor.close();
      _statement.release();
    }
  }

  // DisplayTag needs no type converters, so the list is empty.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
