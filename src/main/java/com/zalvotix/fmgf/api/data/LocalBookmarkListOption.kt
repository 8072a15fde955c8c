/*
 * Holds one bookmark list's id and name, an optional subtitle and notes, and a nullable selected
 * flag.
 */
package com.zalvotix.fmgf.api.data

data class LocalBookmarkListOption(
    val listId: Long,
    val listName: String,
    val listSubtitle: String?,
    val notes: String?,
    val selected: Boolean?,
)
