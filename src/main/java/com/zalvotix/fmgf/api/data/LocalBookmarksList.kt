/*
 * Holds a bookmark list's id, user id and name, optional subtitle and description, and nullable
 * create and update epoch-millisecond times.
 */
package com.zalvotix.fmgf.api.data

data class LocalBookmarksList(
    val id: Long,
    val userId: Long,
    val name: String,
    val subtitle: String?,
    val description: String?,
    val createEpochMillis: Long?,
    val updateEpochMillis: Long?,
)
