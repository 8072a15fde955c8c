package com.zalvotix.fmgf

import androidx.room.Database
import androidx.room.RoomDatabase
import com.zalvotix.fmgf.dao.AdDAO
import com.zalvotix.fmgf.dao.AddressHistoryRecordDAO
import com.zalvotix.fmgf.dao.DisplayTagDAO
import com.zalvotix.fmgf.dao.SearchHistoryRecordDAO
import com.zalvotix.fmgf.domain.Ad
import com.zalvotix.fmgf.domain.AddressHistoryRecord
import com.zalvotix.fmgf.domain.DisplayTag
import com.zalvotix.fmgf.domain.SearchHistoryRecord

/**
 * The app's Room database. No annotation processor runs: AppDatabase_Impl and the DAO _Impl
 * classes are written by hand in the shape Room generates, and Room.databaseBuilder finds
 * AppDatabase_Impl by its name.
 */
@Database(
    entities = [Ad::class, DisplayTag::class, SearchHistoryRecord::class, AddressHistoryRecord::class],
    version = 1,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {

    abstract fun adDAO(): AdDAO

    abstract fun displayTagDAO(): DisplayTagDAO

    abstract fun searchHistoryRecordDAO(): SearchHistoryRecordDAO

    abstract fun addressHistoryRecordDAO(): AddressHistoryRecordDAO

    companion object {
        const val NAME = "fmgf-database"
    }
}
