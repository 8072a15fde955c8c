/*
 * Stores the tags from the app sync and serves three lists, each picked by its own boolean column
 * and sorted by name. A refresh goes through deleteAllAndInsert, which clears the table before
 * inserting, all in one transaction.
 */
package com.zalvotix.fmgf.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.zalvotix.fmgf.domain.DisplayTag

/** The display tags from the app sync (table `display_tag`); implemented by DisplayTagDAO_Impl. */
@Dao
abstract class DisplayTagDAO {

    /**
     * A tag whose key is already stored replaces that row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertAll(tags: List<DisplayTag>)

    @Query("delete from display_tag")
    abstract fun deleteAll()

    @Query("select * from display_tag where include_in_filter = 1 order by name")
    abstract fun includeInFilter(): List<DisplayTag>

    @Query("select * from display_tag where include_in_suggest_primary = 1 order by name")
    abstract fun includeInSuggestPrimary(): List<DisplayTag>

    @Query("select * from display_tag where include_in_suggest_secondary = 1 order by name")
    abstract fun includeInSuggestSecondary(): List<DisplayTag>

    /** Replaces every stored tag with the given ones. */
    @Transaction
    open fun deleteAllAndInsert(tags: List<DisplayTag>) {
        deleteAll()
        insertAll(tags)
    }
}
