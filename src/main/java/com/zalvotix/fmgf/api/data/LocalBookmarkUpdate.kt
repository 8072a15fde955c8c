/*
 * Pairs a list id with a non-null selected flag and optional notes.
 */
package com.zalvotix.fmgf.api.data

data class LocalBookmarkUpdate(
    val listId: Long,
    val selected: Boolean,
    val notes: String?,
)
