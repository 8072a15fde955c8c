package com.zalvotix.fmgf.api.data.v4.posts.comments.tags

/**
 * A tagged user.
 */
data class UserTag(
    val id: Long,
    val name: String,
    val label: String?,
)
