package com.zalvotix.fmgf.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import com.zalvotix.fmgf.domain.SearchHistoryRecord

/** Past search queries (table `search_history_record`); implemented by SearchHistoryRecordDAO_Impl. */
@Dao
abstract class SearchHistoryRecordDAO {

    @Insert
    abstract fun insert(record: SearchHistoryRecord)

    @Query("delete from search_history_record")
    abstract fun deleteAll()

    @Query("delete from search_history_record where `query` = :query")
    abstract fun delete(query: String?)

    @Query("select * from search_history_record order by epoch_millis desc")
    abstract fun recent(): List<SearchHistoryRecord>

    /** Stores the record as the only one with its query, so a repeated search moves to the top. */
    @Transaction
    open fun deleteDuplicatesAndInsert(record: SearchHistoryRecord) {
        delete(record.query)
        insert(record)
    }
}
