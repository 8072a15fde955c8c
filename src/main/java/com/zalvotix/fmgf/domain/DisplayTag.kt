package com.zalvotix.fmgf.domain

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A tag as stored in the `display_tag` table, replaced as a whole on every app sync. The flags say
 * where the tag is offered: the search filter, and the primary or secondary add-business step.
 */
@Entity(tableName = "display_tag")
data class DisplayTag(
    @PrimaryKey val id: Long,
    val name: String,
    @ColumnInfo(name = "include_in_filter") val includeInFilter: Boolean,
    @ColumnInfo(name = "feature_in_filter") val featureInFilter: Boolean,
    @ColumnInfo(name = "include_in_suggest_primary") val includeInSuggestPrimary: Boolean,
    @ColumnInfo(name = "include_in_suggest_secondary") val includeInSuggestSecondary: Boolean,
)
