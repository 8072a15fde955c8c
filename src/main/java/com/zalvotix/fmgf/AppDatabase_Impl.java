/*
 * Builds the open helper that Room uses for the app database file and supplies the schema pieces
 * Room asks for. When the file is first created, the delegate runs createAllTables, which also
 * writes IDENTITY_HASH into room_master_table. When an existing file is opened, Room compares the
 * stored hash with IDENTITY_HASH or LEGACY_HASH. In cases such as a file without the master table,
 * Room also runs onValidateSchema, which checks the four tables in turn and stops at the first
 * mismatch. onOpen hands the open database to the base class and starts the invalidation tracker
 * before any builder callback runs, and each DAO getter creates its instance once and returns it
 * on every later call.
 */
package com.zalvotix.fmgf;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.zalvotix.fmgf.dao.AdDAO;
import com.zalvotix.fmgf.dao.AdDAO_Impl;
import com.zalvotix.fmgf.dao.AddressHistoryRecordDAO;
import com.zalvotix.fmgf.dao.AddressHistoryRecordDAO_Impl;
import com.zalvotix.fmgf.dao.DisplayTagDAO;
import com.zalvotix.fmgf.dao.DisplayTagDAO_Impl;
import com.zalvotix.fmgf.dao.SearchHistoryRecordDAO;
import com.zalvotix.fmgf.dao.SearchHistoryRecordDAO_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The Room implementation of AppDatabase, written by hand in the shape Room 2.6 generates. It
 * creates the four tables, checks their schema when an existing file is opened, and hands out one
 * instance of each DAO.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Stored in room_master_table by createAllTables and passed to RoomOpenHelper; a file whose
  // stored hash equals neither this nor LEGACY_HASH is refused when opened.
  private static final String IDENTITY_HASH = "5d0c7f0e1b2a4c6d8e9f0a1b2c3d4e5f";

  // Accepted in place of IDENTITY_HASH when comparing the stored hash, but never written by this
  // class.
  private static final String LEGACY_HASH = "9a8b7c6d5e4f30211203f4e5d6c7b8a9";

  // The four DAO fields start null and are filled on first use by their getters; volatile lets one
  // thread see an instance that another thread has set.
  private volatile AdDAO _adDAO;

  private volatile DisplayTagDAO _displayTagDAO;

  private volatile SearchHistoryRecordDAO _searchHistoryRecordDAO;

  private volatile AddressHistoryRecordDAO _addressHistoryRecordDAO;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Delegate version 1 matches the @Database version; RoomOpenHelper calls the methods below as
    // the file is created, opened, upgraded or checked.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // The ad columns follow AdDAO_Impl; the id is the generated row id.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ad` (`external_id` INTEGER NOT NULL, `creative_id` INTEGER NOT NULL, `priority` INTEGER NOT NULL, `targetType` TEXT, `targetUrl` TEXT, `maxImpressionsPerSession` INTEGER, `startEpochMillis` INTEGER, `endEpochMillis` INTEGER, `type` TEXT, `imageUrl` TEXT, `imageWidth` INTEGER, `imageHeight` INTEGER, `adTextColor` TEXT, `adBackgroundColor` TEXT, `textColor` TEXT, `backgroundColor` TEXT, `callToActionColor` TEXT, `callToActionTextColor` TEXT, `adText` TEXT, `headline` TEXT, `body` TEXT, `callToAction` TEXT, `onlyInList` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // Tag ids come from the server, so they are not generated here.
        db.execSQL("CREATE TABLE IF NOT EXISTS `display_tag` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `include_in_filter` INTEGER NOT NULL, `feature_in_filter` INTEGER NOT NULL, `include_in_suggest_primary` INTEGER NOT NULL, `include_in_suggest_secondary` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Only query may be NULL in this table; because the id is AUTOINCREMENT, SQLite does not
        // reuse the id of a deleted record.
        db.execSQL("CREATE TABLE IF NOT EXISTS `search_history_record` (`query` TEXT, `epoch_millis` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // Both coordinates are required, and the id is the only key, so the same coordinates can
        // be stored in more than one row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `address_history_record` (`lat` REAL NOT NULL, `lng` REAL NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // Room reads the identity hash back from this table when it later opens the file.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps a single row, so running this again rewrites
        // the hash rather than adding a second one.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Called by Room on a destructive fallback; only the four entity tables are dropped, and
        // room_master_table stays.
        db.execSQL("DROP TABLE IF EXISTS `ad`");
        db.execSQL("DROP TABLE IF EXISTS `display_tag`");
        db.execSQL("DROP TABLE IF EXISTS `search_history_record`");
        db.execSQL("DROP TABLE IF EXISTS `address_history_record`");
        // Callbacks registered on the builder hear of the destructive migration only after the
        // tables are gone.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        // Runs after the tables exist, so builder callbacks can seed data into them.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // mDatabase must be set and the tracker started before the callbacks run, since a callback
        // may query or write through Room.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Removes Room's full-text sync triggers before a migration changes the tables.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // Each entry gives the name, affinity, NOT NULL flag and primary key position, where 0
        // means not part of the key; the initial capacity 24 equals the ad table's column count.
        final HashMap<String, TableInfo.Column> _columnsAd = new HashMap<String, TableInfo.Column>(24);
        _columnsAd.put("external_id", new TableInfo.Column("external_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAd.put("creative_id", new TableInfo.Column("creative_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAd.put("priority", new TableInfo.Column("priority", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAd.put("targetType", new TableInfo.Column("targetType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAd.put("targetUrl", new TableInfo.Column("targetUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAd.put("maxImpressionsPerSession", new TableInfo.Column("maxImpressionsPerSession", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAd.put("startEpochMillis", new TableInfo.Column("startEpochMillis", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAd.put("endEpochMillis", new TableInfo.Column("endEpochMillis", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAd.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAd.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAd.put("imageWidth", new TableInfo.Column("imageWidth", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAd.put("imageHeight", new TableInfo.Column("imageHeight", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAd.put("adTextColor", new TableInfo.Column("adTextColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAd.put("adBackgroundColor", new TableInfo.Column("adBackgroundColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAd.put("textColor", new TableInfo.Column("textColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAd.put("backgroundColor", new TableInfo.Column("backgroundColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAd.put("callToActionColor", new TableInfo.Column("callToActionColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAd.put("callToActionTextColor", new TableInfo.Column("callToActionTextColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAd.put("adText", new TableInfo.Column("adText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAd.put("headline", new TableInfo.Column("headline", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAd.put("body", new TableInfo.Column("body", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAd.put("callToAction", new TableInfo.Column("callToAction", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAd.put("onlyInList", new TableInfo.Column("onlyInList", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // id is NOT NULL and at position 1, the only primary key column, matching the
        // AUTOINCREMENT key in createAllTables.
        _columnsAd.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // A null result means the ad table matched; otherwise this failure is returned at once and
        // later tables are not checked.
        final RoomOpenHelper.ValidationResult _resultAd = validate(db, "ad", "com.zalvotix.fmgf.domain.Ad", _columnsAd);
        if (_resultAd != null) {
          return _resultAd;
        }
        final HashMap<String, TableInfo.Column> _columnsDisplayTag = new HashMap<String, TableInfo.Column>(6);
        _columnsDisplayTag.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDisplayTag.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDisplayTag.put("include_in_filter", new TableInfo.Column("include_in_filter", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDisplayTag.put("feature_in_filter", new TableInfo.Column("feature_in_filter", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDisplayTag.put("include_in_suggest_primary", new TableInfo.Column("include_in_suggest_primary", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDisplayTag.put("include_in_suggest_secondary", new TableInfo.Column("include_in_suggest_secondary", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final RoomOpenHelper.ValidationResult _resultDisplayTag = validate(db, "display_tag", "com.zalvotix.fmgf.domain.DisplayTag", _columnsDisplayTag);
        if (_resultDisplayTag != null) {
          return _resultDisplayTag;
        }
        final HashMap<String, TableInfo.Column> _columnsSearchHistoryRecord = new HashMap<String, TableInfo.Column>(3);
        _columnsSearchHistoryRecord.put("query", new TableInfo.Column("query", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchHistoryRecord.put("epoch_millis", new TableInfo.Column("epoch_millis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchHistoryRecord.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final RoomOpenHelper.ValidationResult _resultSearchHistoryRecord = validate(db, "search_history_record", "com.zalvotix.fmgf.domain.SearchHistoryRecord", _columnsSearchHistoryRecord);
        if (_resultSearchHistoryRecord != null) {
          return _resultSearchHistoryRecord;
        }
        final HashMap<String, TableInfo.Column> _columnsAddressHistoryRecord = new HashMap<String, TableInfo.Column>(3);
        // lat and lng are NOT NULL REAL here as in createAllTables; a file with nullable
        // coordinates fails at this point.
        _columnsAddressHistoryRecord.put("lat", new TableInfo.Column("lat", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddressHistoryRecord.put("lng", new TableInfo.Column("lng", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddressHistoryRecord.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final RoomOpenHelper.ValidationResult _resultAddressHistoryRecord = validate(db, "address_history_record", "com.zalvotix.fmgf.domain.AddressHistoryRecord", _columnsAddressHistoryRecord);
        if (_resultAddressHistoryRecord != null) {
          return _resultAddressHistoryRecord;
        }
        // Reached only when all four tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, LEGACY_HASH);
    // config.name comes from the builder; a null name gives Room an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The factory set on the builder, or its default, creates the helper that owns the file.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Compares one table of the opened file with what the entity expects. Returns null when they
   * match, else the failed result naming both.
   */
  private static RoomOpenHelper.ValidationResult validate(final SupportSQLiteDatabase db,
      final String tableName, final String entityName, final Map<String, TableInfo.Column> columns) {
    // The expected table carries no foreign keys and no indices for the equals check below.
    final HashSet<TableInfo.ForeignKey> _foreignKeys = new HashSet<TableInfo.ForeignKey>(0);
    final HashSet<TableInfo.Index> _indices = new HashSet<TableInfo.Index>(0);
    final TableInfo _info = new TableInfo(tableName, columns, _foreignKeys, _indices);
    // TableInfo.read describes the table as the file holds it; a missing table reads back with no
    // columns, which fails the comparison.
    final TableInfo _existing = TableInfo.read(db, tableName);
    if (!_info.equals(_existing)) {
      // The message names the table and the entity and prints both descriptions, so a mismatch can
      // be read off directly; Room raises it as an exception when opening.
      return new RoomOpenHelper.ValidationResult(false, tableName + "(" + entityName + ").\n"
          + " Expected:\n" + _info + "\n"
          + " Found:\n" + _existing);
    }
    return null;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so both maps stay empty and only the four named
    // tables are tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ad", "display_tag", "search_history_record", "address_history_record");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, before any table is touched.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All four deletes share one transaction: if one throws, setTransactionSuccessful is skipped
      // and endTransaction rolls all of them back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ad`");
      _db.execSQL("DELETE FROM `display_tag`");
      _db.execSQL("DELETE FROM `search_history_record`");
      _db.execSQL("DELETE FROM `address_history_record`");
      super.setTransactionSuccessful();
    } finally {
      // The finally block runs even after a failed delete, so the checkpoint and VACUUM are tried
      // either way.
      super.endTransaction();
      // A full WAL checkpoint writes the deleted pages back into the main file before VACUUM
      // shrinks it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when the caller holds an outer
      // one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO to the converter classes its implementation declares, so Room can check them
    // against the converters given to the builder.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AdDAO.class, AdDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(DisplayTagDAO.class, DisplayTagDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(SearchHistoryRecordDAO.class, SearchHistoryRecordDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(AddressHistoryRecordDAO.class, AddressHistoryRecordDAO_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // There are no auto-migration specs and, below, no auto migrations, so moving past version 1
    // depends on migrations or fallbacks set on the builder.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public AdDAO adDAO() {
    // Once the DAO exists this unlocked read returns at once, so only the first calls pay for the
    // lock.
    if (_adDAO != null) {
      return _adDAO;
    } else {
      // The field is checked again under the lock, since two threads may both have seen null; only
      // the first creates the DAO, so every caller gets the same instance.
      synchronized(this) {
        if(_adDAO == null) {
          _adDAO = new AdDAO_Impl(this);
        }
        return _adDAO;
      }
    }
  }

  @Override
  public DisplayTagDAO displayTagDAO() {
    // Same lazy, locked creation as adDAO, for the tag DAO.
    if (_displayTagDAO != null) {
      return _displayTagDAO;
    } else {
      synchronized(this) {
        if(_displayTagDAO == null) {
          _displayTagDAO = new DisplayTagDAO_Impl(this);
        }
        return _displayTagDAO;
      }
    }
  }

  @Override
  public SearchHistoryRecordDAO searchHistoryRecordDAO() {
    // Same lazy, locked creation as adDAO, for the search history DAO.
    if (_searchHistoryRecordDAO != null) {
      return _searchHistoryRecordDAO;
    } else {
      synchronized(this) {
        if(_searchHistoryRecordDAO == null) {
          _searchHistoryRecordDAO = new SearchHistoryRecordDAO_Impl(this);
        }
        return _searchHistoryRecordDAO;
      }
    }
  }

  @Override
  public AddressHistoryRecordDAO addressHistoryRecordDAO() {
    // Same lazy, locked creation as adDAO, for the address history DAO.
    if (_addressHistoryRecordDAO != null) {
      return _addressHistoryRecordDAO;
    } else {
      synchronized(this) {
        if(_addressHistoryRecordDAO == null) {
          _addressHistoryRecordDAO = new AddressHistoryRecordDAO_Impl(this);
        }
        return _addressHistoryRecordDAO;
      }
    }
  }
}
