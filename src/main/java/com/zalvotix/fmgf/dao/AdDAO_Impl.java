/*
 * Stores and loads Ad records in the SQLite table `ad` through Room. An insertion adapter binds
 * each Ad's 24 columns in a fixed order, a shared statement empties the table, and fetchAll reads
 * every row back into new Ad objects. insertAll and deleteAll each run in their own transaction,
 * and deleteAllAndInsert wraps the inherited AdDAO logic in one transaction so its steps commit or
 * roll back together. Null fields are written as SQL NULL, and the Boolean onlyInList is stored as
 * the integer 1 or 0 and read back the same way.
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

import com.zalvotix.fmgf.domain.Ad;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AdDAO_Impl extends AdDAO {
  // Database handle shared by the insertion adapter, the delete statement and every method, so
  // they all run on the same connection and transactions.
  private final RoomDatabase __db;

  // Built once in the constructor and reused by each insertAll call, so the INSERT text is
  // prepared from a single source.
  private final EntityInsertionAdapter<Ad> __insertionAdapterOfAd;

  // Pooled statement: deleteAll acquires it for one use and must release it afterwards so later
  // calls can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public AdDAO_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAd = new EntityInsertionAdapter<Ad>(__db) {
      @Override
      protected String createQuery() {
        // OR ABORT makes a constraint conflict fail the statement with an exception. For the last
        // column, nullif(?, 0) stores NULL when the bound id is 0 and the id itself otherwise, so
        // id 0 becomes NULL while id 7 stays 7.
        return "INSERT OR ABORT INTO `ad` (`external_id`,`creative_id`,`priority`,`targetType`,`targetUrl`,`maxImpressionsPerSession`,`startEpochMillis`,`endEpochMillis`,`type`,`imageUrl`,`imageWidth`,`imageHeight`,`adTextColor`,`adBackgroundColor`,`textColor`,`backgroundColor`,`callToActionColor`,`callToActionTextColor`,`adText`,`headline`,`body`,`callToAction`,`onlyInList`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      // Placeholder indexes start at 1 and follow the column list in createQuery, so index 4 is
      // targetType and index 24 is id. Reordering either the columns or these binds without the
      // other shifts values into the wrong columns.
      @Override
      protected void bind(final SupportSQLiteStatement stmt, final Ad value) {
        // externalId, creativeId and priority are bound directly with no null check, unlike the
        // fields that follow.
        stmt.bindLong(1, value.getExternalId());
        stmt.bindLong(2, value.getCreativeId());
        stmt.bindLong(3, value.getPriority());
        // Each nullable field follows the same pattern: a null value writes SQL NULL, anything
        // else is bound with the matching string or long binder.
        if (value.getTargetType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTargetType());
        }
        if (value.getTargetUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTargetUrl());
        }
        if (value.getMaxImpressionsPerSession() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getMaxImpressionsPerSession());
        }
        if (value.getStartEpochMillis() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getStartEpochMillis());
        }
        if (value.getEndEpochMillis() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getEndEpochMillis());
        }
        if (value.getType() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getType());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getImageUrl());
        }
        if (value.getImageWidth() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getImageWidth());
        }
        if (value.getImageHeight() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getImageHeight());
        }
        if (value.getAdTextColor() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getAdTextColor());
        }
        if (value.getAdBackgroundColor() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getAdBackgroundColor());
        }
        if (value.getTextColor() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getTextColor());
        }
        if (value.getBackgroundColor() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getBackgroundColor());
        }
        if (value.getCallToActionColor() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getCallToActionColor());
        }
        if (value.getCallToActionTextColor() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getCallToActionTextColor());
        }
        if (value.getAdText() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getAdText());
        }
        if (value.getHeadline() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getHeadline());
        }
        if (value.getBody() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getBody());
        }
        if (value.getCallToAction() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getCallToAction());
        }
        // Three-state mapping of the Boolean: null becomes NULL, true becomes 1 and false becomes
        // 0, matching the reverse mapping in fetchAll.
        final Integer _tmp;
        if (value.getOnlyInList() == null) {
          _tmp = null;
        } else {
          _tmp = value.getOnlyInList() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, _tmp);
        }
        // Bound last into the nullif placeholder, so an Ad whose id is still 0 is inserted with a
        // NULL id.
        stmt.bindLong(24, value.getId());
      }
    };
    // No WHERE clause, so every row in `ad` is removed.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from ad";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<Ad> list) {
    // Room check that rejects this blocking call while a suspending transaction is active.
    __db.assertNotSuspendingTransaction();
    // One transaction covers the whole list, so if any row aborts, endTransaction runs without
    // setTransactionSuccessful and rolls back every row of that list. An empty list commits an
    // empty transaction.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAd.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The deletion and insertion logic lives in AdDAO. This override only adds the transaction, so
  // if the inherited call throws, the table is left as it was before. Unlike the other methods, it
  // does not call assertNotSuspendingTransaction.
  @Override
  public List<Ad> deleteAllAndInsert(final List<Ad> ads) {
    __db.beginTransaction();
    try {
      // Whatever list the inherited method returns is passed through unchanged, and only after the
      // transaction has been marked successful.
      List<Ad> _result = super.deleteAllAndInsert(ads);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The outer try ensures the pooled statement is released even if the transaction or the delete
    // throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        // Runs inside the inner transaction, so a failure leaves the table unchanged.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Returns every row with no ORDER BY, so the order is whatever SQLite yields. An empty table
  // gives an empty list, never null.
  @Override
  public List<Ad> fetchAll() {
    final String _sql = "select * from ad";
    // The query has no placeholders, hence zero bind arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // if a column is missing, so a table lacking any of these 24 columns fails here before any
      // row is read.
      final int _cursorIndexOfExternalId = CursorUtil.getColumnIndexOrThrow(_cursor, "external_id");
      final int _cursorIndexOfCreativeId = CursorUtil.getColumnIndexOrThrow(_cursor, "creative_id");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      final int _cursorIndexOfTargetType = CursorUtil.getColumnIndexOrThrow(_cursor, "targetType");
      final int _cursorIndexOfTargetUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "targetUrl");
      final int _cursorIndexOfMaxImpressionsPerSession = CursorUtil.getColumnIndexOrThrow(_cursor, "maxImpressionsPerSession");
      final int _cursorIndexOfStartEpochMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "startEpochMillis");
      final int _cursorIndexOfEndEpochMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "endEpochMillis");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
      final int _cursorIndexOfImageWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "imageWidth");
      final int _cursorIndexOfImageHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "imageHeight");
      final int _cursorIndexOfAdTextColor = CursorUtil.getColumnIndexOrThrow(_cursor, "adTextColor");
      final int _cursorIndexOfAdBackgroundColor = CursorUtil.getColumnIndexOrThrow(_cursor, "adBackgroundColor");
      final int _cursorIndexOfTextColor = CursorUtil.getColumnIndexOrThrow(_cursor, "textColor");
      final int _cursorIndexOfBackgroundColor = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundColor");
      final int _cursorIndexOfCallToActionColor = CursorUtil.getColumnIndexOrThrow(_cursor, "callToActionColor");
      final int _cursorIndexOfCallToActionTextColor = CursorUtil.getColumnIndexOrThrow(_cursor, "callToActionTextColor");
      final int _cursorIndexOfAdText = CursorUtil.getColumnIndexOrThrow(_cursor, "adText");
      final int _cursorIndexOfHeadline = CursorUtil.getColumnIndexOrThrow(_cursor, "headline");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfCallToAction = CursorUtil.getColumnIndexOrThrow(_cursor, "callToAction");
      final int _cursorIndexOfOnlyInList = CursorUtil.getColumnIndexOrThrow(_cursor, "onlyInList");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // The list is presized to the cursor's row count, so adding rows never triggers a resize.
      final List<Ad> _result = new ArrayList<Ad>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Ad _item;
        final long _tmpExternalId;
        // The first three columns are read straight into primitives without isNull checks,
        // mirroring how they are bound on insert.
        _tmpExternalId = _cursor.getLong(_cursorIndexOfExternalId);
        final long _tmpCreativeId;
        _tmpCreativeId = _cursor.getLong(_cursorIndexOfCreativeId);
        final int _tmpPriority;
        _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
        final String _tmpTargetType;
        // For nullable columns, isNull is checked first so SQL NULL comes back as Java null rather
        // than an empty or zero value.
        if (_cursor.isNull(_cursorIndexOfTargetType)) {
          _tmpTargetType = null;
        } else {
          _tmpTargetType = _cursor.getString(_cursorIndexOfTargetType);
        }
        final String _tmpTargetUrl;
        if (_cursor.isNull(_cursorIndexOfTargetUrl)) {
          _tmpTargetUrl = null;
        } else {
          _tmpTargetUrl = _cursor.getString(_cursorIndexOfTargetUrl);
        }
        final Integer _tmpMaxImpressionsPerSession;
        if (_cursor.isNull(_cursorIndexOfMaxImpressionsPerSession)) {
          _tmpMaxImpressionsPerSession = null;
        } else {
          _tmpMaxImpressionsPerSession = _cursor.getInt(_cursorIndexOfMaxImpressionsPerSession);
        }
        final Long _tmpStartEpochMillis;
        if (_cursor.isNull(_cursorIndexOfStartEpochMillis)) {
          _tmpStartEpochMillis = null;
        } else {
          _tmpStartEpochMillis = _cursor.getLong(_cursorIndexOfStartEpochMillis);
        }
        final Long _tmpEndEpochMillis;
        if (_cursor.isNull(_cursorIndexOfEndEpochMillis)) {
          _tmpEndEpochMillis = null;
        } else {
          _tmpEndEpochMillis = _cursor.getLong(_cursorIndexOfEndEpochMillis);
        }
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        final String _tmpImageUrl;
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _tmpImageUrl = null;
        } else {
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        }
        final Integer _tmpImageWidth;
        if (_cursor.isNull(_cursorIndexOfImageWidth)) {
          _tmpImageWidth = null;
        } else {
          _tmpImageWidth = _cursor.getInt(_cursorIndexOfImageWidth);
        }
        final Integer _tmpImageHeight;
        if (_cursor.isNull(_cursorIndexOfImageHeight)) {
          _tmpImageHeight = null;
        } else {
          _tmpImageHeight = _cursor.getInt(_cursorIndexOfImageHeight);
        }
        final String _tmpAdTextColor;
        if (_cursor.isNull(_cursorIndexOfAdTextColor)) {
          _tmpAdTextColor = null;
        } else {
          _tmpAdTextColor = _cursor.getString(_cursorIndexOfAdTextColor);
        }
        final String _tmpAdBackgroundColor;
        if (_cursor.isNull(_cursorIndexOfAdBackgroundColor)) {
          _tmpAdBackgroundColor = null;
        } else {
          _tmpAdBackgroundColor = _cursor.getString(_cursorIndexOfAdBackgroundColor);
        }
        final String _tmpTextColor;
        if (_cursor.isNull(_cursorIndexOfTextColor)) {
          _tmpTextColor = null;
        } else {
          _tmpTextColor = _cursor.getString(_cursorIndexOfTextColor);
        }
        final String _tmpBackgroundColor;
        if (_cursor.isNull(_cursorIndexOfBackgroundColor)) {
          _tmpBackgroundColor = null;
        } else {
          _tmpBackgroundColor = _cursor.getString(_cursorIndexOfBackgroundColor);
        }
        final String _tmpCallToActionColor;
        if (_cursor.isNull(_cursorIndexOfCallToActionColor)) {
          _tmpCallToActionColor = null;
        } else {
          _tmpCallToActionColor = _cursor.getString(_cursorIndexOfCallToActionColor);
        }
        final String _tmpCallToActionTextColor;
        if (_cursor.isNull(_cursorIndexOfCallToActionTextColor)) {
          _tmpCallToActionTextColor = null;
        } else {
          _tmpCallToActionTextColor = _cursor.getString(_cursorIndexOfCallToActionTextColor);
        }
        final String _tmpAdText;
        if (_cursor.isNull(_cursorIndexOfAdText)) {
          _tmpAdText = null;
        } else {
          _tmpAdText = _cursor.getString(_cursorIndexOfAdText);
        }
        final String _tmpHeadline;
        if (_cursor.isNull(_cursorIndexOfHeadline)) {
          _tmpHeadline = null;
        } else {
          _tmpHeadline = _cursor.getString(_cursorIndexOfHeadline);
        }
        final String _tmpBody;
        if (_cursor.isNull(_cursorIndexOfBody)) {
          _tmpBody = null;
        } else {
          _tmpBody = _cursor.getString(_cursorIndexOfBody);
        }
        final String _tmpCallToAction;
        if (_cursor.isNull(_cursorIndexOfCallToAction)) {
          _tmpCallToAction = null;
        } else {
          _tmpCallToAction = _cursor.getString(_cursorIndexOfCallToAction);
        }
        final Boolean _tmpOnlyInList;
        final Integer _tmp;
        // Reads the stored integer for onlyInList, keeping null when the column is NULL.
        if (_cursor.isNull(_cursorIndexOfOnlyInList)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfOnlyInList);
        }
        // Any nonzero value counts as true, so a stored 2 also reads back as true, while 0 reads
        // as false and NULL stays null.
        if (_tmp == null) {
          _tmpOnlyInList = null;
        } else {
          _tmpOnlyInList = _tmp != 0;
        }
        // The constructor takes every column except id, which is set separately right after
        // construction.
        _item = new Ad(_tmpExternalId,_tmpCreativeId,_tmpPriority,_tmpTargetType,_tmpTargetUrl,_tmpMaxImpressionsPerSession,_tmpStartEpochMillis,_tmpEndEpochMillis,_tmpType,_tmpImageUrl,_tmpImageWidth,_tmpImageHeight,_tmpAdTextColor,_tmpAdBackgroundColor,_tmpTextColor,_tmpBackgroundColor,_tmpCallToActionColor,_tmpCallToActionTextColor,_tmpAdText,_tmpHeadline,_tmpBody,_tmpCallToAction,_tmpOnlyInList);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        // Carries the stored id back onto the object, so a row inserted with NULL comes back with
        // whatever id SQLite stored for it.
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to its pool in finally, so both happen even
      // when a column lookup or a read throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because every column maps directly to a primitive, boxed number, Boolean
  // or String, so no type converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
