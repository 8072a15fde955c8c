package com.zalvotix.fmgf.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.zalvotix.fmgf.domain.AddressHistoryRecord

/** Searched locations (table `address_history_record`); implemented by AddressHistoryRecordDAO_Impl. */
@Dao
abstract class AddressHistoryRecordDAO {

    @Insert
    abstract fun insert(record: AddressHistoryRecord)

    @Query("delete from address_history_record")
    abstract fun deleteAll()

    /** The most recently stored record, as a list of at most one. */
    @Query("select * from address_history_record order by id desc limit 1")
    abstract fun recentOne(): List<AddressHistoryRecord>
}
