package com.zalvotix.fmgf.domain

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A house ad as stored in the `ad` table. Only the two ids use snake_case column names; the other
 * columns are named as the properties. The id is not a constructor argument: 0 means "not stored
 * yet" and is replaced by a generated key on insert.
 */
@Entity(tableName = "ad")
data class Ad(
    @ColumnInfo(name = "external_id") val externalId: Long,
    @ColumnInfo(name = "creative_id") val creativeId: Long,
    val priority: Int,
    val targetType: String?,
    val targetUrl: String?,
    val maxImpressionsPerSession: Int?,
    val startEpochMillis: Long?,
    val endEpochMillis: Long?,
    val type: String?,
    val imageUrl: String?,
    val imageWidth: Int?,
    val imageHeight: Int?,
    val adTextColor: String?,
    val adBackgroundColor: String?,
    val textColor: String?,
    val backgroundColor: String?,
    val callToActionColor: String?,
    val callToActionTextColor: String?,
    val adText: String?,
    val headline: String?,
    val body: String?,
    val callToAction: String?,
    val onlyInList: Boolean?,
) {
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}
