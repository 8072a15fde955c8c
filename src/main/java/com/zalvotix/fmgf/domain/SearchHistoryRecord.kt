package com.zalvotix.fmgf.domain

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A past search, in the `search_history_record` table. The id is set after construction; 0 means
 * "not stored yet".
 */
@Entity(tableName = "search_history_record")
data class SearchHistoryRecord(
    val query: String?,
    @ColumnInfo(name = "epoch_millis") val epochMillis: Long,
) {
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}
