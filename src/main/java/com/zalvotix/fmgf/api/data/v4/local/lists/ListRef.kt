/*
 * Describes one list by id and name; description, subtitle and sharedBy may be null.
 */
package com.zalvotix.fmgf.api.data.v4.local.lists

import com.zalvotix.fmgf.api.data.v4.UserRef

data class ListRef(
    val id: Long,
    val name: String,
    val description: String?,
    val subtitle: String?,
    val sharedBy: UserRef?
)
