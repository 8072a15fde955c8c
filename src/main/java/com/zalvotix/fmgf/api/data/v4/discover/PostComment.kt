package com.zalvotix.fmgf.api.data.v4.discover

import com.zalvotix.fmgf.api.data.v4.UserRef

/**
 * A comment on a post, with how many replies and tags it has.
 */
data class PostComment(
    val id: Long,
    val user: UserRef,
    val comment: String,
    val numReplies: Int?,
    val numTags: Int?,
    val createdAt: Long?,
)
