package com.zalvotix.fmgf.api.data.v4.discover

/**
 * The comments of a post, or the replies to a comment.
 */
data class PostComments(
    val comments: List<PostComment>?,
)
