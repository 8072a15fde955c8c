/*
 * Stores, clears and lists search history rows in the search_history_record table through Room.
 * The constructor builds one insert adapter and two reusable delete statements, and each write
 * method then runs inside its own transaction. deleteDuplicatesAndInsert adds no SQL of its own:
 * it runs the superclass's logic inside one transaction. recent reads every row back, newest
 * first, and builds a SearchHistoryRecord from each one.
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

import com.zalvotix.fmgf.domain.SearchHistoryRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class SearchHistoryRecordDAO_Impl
        extends SearchHistoryRecordDAO {
    /**
     * Database that runs every query and transaction below; the constructor's adapter and
     * statements are tied to it.
     */
    private final RoomDatabase __db;

    /**
     * Built once in the constructor and reused by each insert call; it turns one
     * SearchHistoryRecord into an INSERT.
     */
    private final EntityInsertionAdapter<SearchHistoryRecord> __insertionAdapterOfSearchHistoryRecord;

    /**
     * Reusable compiled statement: each caller acquires it, runs it, and releases it in a finally
     * block so the next call can use it again.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    private final SharedSQLiteStatement __preparedStmtOfDelete;

    public SearchHistoryRecordDAO_Impl(final RoomDatabase __db) {
        this.__db = __db;
        // Binds the three columns in the order the SQL lists them: query, epoch_millis, then id.
        this.__insertionAdapterOfSearchHistoryRecord = new EntityInsertionAdapter<SearchHistoryRecord>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint conflict fail the statement rather than replace a
                // row. nullif sends an id of 0 as SQL NULL; for example, a record whose id is 0 is
                // inserted with a NULL id, while an id of 7 is inserted as 7.
                return "INSERT OR ABORT INTO `search_history_record` (`query`,`epoch_millis`,`id`) VALUES (?,?,nullif(?, 0))";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final SearchHistoryRecord value) {
                // A null query is bound as SQL NULL explicitly rather than being passed to
                // bindString.
                if (value.getQuery() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getQuery());
                }
                stmt.bindLong(2, value.getEpochMillis());
                stmt.bindLong(3, value.getId());
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "delete from search_history_record";
                return _query;
            }
        };
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "delete from search_history_record where `query` = ?";
                return _query;
            }
        };
    }

    @Override
    public void insert(final SearchHistoryRecord record) {
        // Room throws here if the calling thread is inside a suspending transaction; the blocking
        // call must not run there.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfSearchHistoryRecord.insert(record);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteDuplicatesAndInsert(final SearchHistoryRecord record) {
        // The superclass's steps all run in this transaction, so they commit together; if any step
        // throws, endTransaction runs without setTransactionSuccessful and everything rolls back.
        // This method skips the suspending-transaction check the other writes make.
        __db.beginTransaction();
        try {
            super.deleteDuplicatesAndInsert(record);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // The statement has no parameters, so it is run as acquired and deletes every row.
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
    public void delete(final String query) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        // The SQL has a single placeholder, at index 1.
        int _argIndex = 1;
        // With a null argument the WHERE clause becomes query = NULL, which SQL never treats as
        // true, so delete(null) removes no rows.
        if (query == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, query);
        }
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfDelete.release(_stmt);
        }
    }

    @Override
    public List<SearchHistoryRecord> recent() {
        // The descending sort puts the newest record first; for example, epoch_millis values 300,
        // 100 and 200 come back as 300, 200, 100.
        final String _sql = "select * from search_history_record order by epoch_millis desc";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // Runs the query without a cancellation signal; the cursor must be closed, which the
        // finally block does.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfQuery = CursorUtil.getColumnIndexOrThrow(_cursor, "query");
            final int _cursorIndexOfEpochMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "epoch_millis");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            // Sized from the row count, so an empty table gives an empty list, not null.
            final List<SearchHistoryRecord> _result = new ArrayList<SearchHistoryRecord>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final SearchHistoryRecord _item;
                final String _tmpQuery;
                if (_cursor.isNull(_cursorIndexOfQuery)) {
                    _tmpQuery = null;
                } else {
                    _tmpQuery = _cursor.getString(_cursorIndexOfQuery);
                }
                final long _tmpEpochMillis;
                _tmpEpochMillis = _cursor.getLong(_cursorIndexOfEpochMillis);
                // The constructor takes only query and time; the stored id is set afterwards
                // through setId.
                _item = new SearchHistoryRecord(_tmpQuery,_tmpEpochMillis);
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query is released even when reading a row
            // throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * No type converters are needed, because every column maps to a String or a long.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
