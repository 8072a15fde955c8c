package com.zalvotix.fmgf.api.data.v4.discover

/**
 * Add post comment request
 *
 * @param comment text message
 * @param parentCommentId link to the parent comment
 */
data class AddPostCommentRequest(
    val comment: String,
    val parentCommentId: Long?
)
