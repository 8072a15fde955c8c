/*
 * The constructor prepares an insertion adapter and a reusable delete statement against the
 * database, and insert and deleteAll run them in a transaction that is ended in finally. recentOne
 * acquires a pooled query, binds the row limit, maps each cursor row to an AddressHistoryRecord
 * and frees the cursor and statement afterwards.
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

import com.zalvotix.fmgf.domain.AddressHistoryRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room data access for the address_history_record table, written by hand in the shape Room
 * generates. Every write runs in a transaction, and reads map columns to fields by name.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AddressHistoryRecordDAO_Impl extends AddressHistoryRecordDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AddressHistoryRecord> __insertionAdapterOfAddressHistoryRecord;

  // Handed out by acquire and given back by release, so every acquire must be paired with a
  // release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public AddressHistoryRecordDAO_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAddressHistoryRecord = new EntityInsertionAdapter<AddressHistoryRecord>(__db) {
      @Override
      protected String createQuery() {
        // An id of 0 is stored as NULL through nullif, so SQLite assigns a new row id.
        return "INSERT OR ABORT INTO `address_history_record` (`lat`,`lng`,`id`) VALUES (?,?,nullif(?, 0))";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final AddressHistoryRecord value) {
        stmt.bindDouble(1, value.getLat());
        stmt.bindDouble(2, value.getLng());
        // An unsaved record with id 0 thus gets a fresh row id, while a nonzero id is written as
        // given, and under INSERT OR ABORT a conflicting row makes the insert throw.
        stmt.bindLong(3, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from address_history_record";
        return _query;
      }
    };
  }

  @Override
  public void insert(final AddressHistoryRecord record) {
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
    // back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAddressHistoryRecord.insert(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired outside the transaction and released in the outer finally, so it
    // goes back even when the delete throws.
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
  public List<AddressHistoryRecord> recentOne() {
    // Ids grow with each insert, so the highest id is the latest record.
    final String _sql = "select * from address_history_record order by id desc limit ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // The limit of 1 is bound to the single slot, so the list holds at most one record and is
    // empty when the table is.
    _statement.bindLong(1, 1);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up once by column name, and a missing column throws instead of reading
      // the wrong data.
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<AddressHistoryRecord> _result = new ArrayList<AddressHistoryRecord>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AddressHistoryRecord _item;
        final double _tmpLat;
        _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
        final double _tmpLng;
        _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
        // The id is not a constructor argument, so it is set after construction.
        _item = new AddressHistoryRecord(_tmpLat,_tmpLng);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even if mapping throws, returning the statement to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  // Empty because every column is a plain double or long.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
