package com.zalvotix.fmgf.api.data.v4.discover

/**
 * Add post response
 *
 * @param postId id of the created post
 * @param message error message or description of result
 */
data class AddPostResponse(
    val postId: Long?,
    val message: String?
)
