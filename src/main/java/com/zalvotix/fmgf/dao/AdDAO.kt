package com.zalvotix.fmgf.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import com.zalvotix.fmgf.domain.Ad

/** The cached house ads (table `ad`); implemented by AdDAO_Impl. */
@Dao
abstract class AdDAO {

    @Insert
    abstract fun insertAll(list: List<Ad>)

    @Query("delete from ad")
    abstract fun deleteAll()

    @Query("select * from ad")
    abstract fun fetchAll(): List<Ad>

    /** Replaces every stored ad with the given ones and returns what is stored now (with ids). */
    @Transaction
    open fun deleteAllAndInsert(ads: List<Ad>): List<Ad> {
        deleteAll()
        insertAll(ads)
        return fetchAll()
    }
}
