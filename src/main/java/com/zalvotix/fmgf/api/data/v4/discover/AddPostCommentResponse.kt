package com.zalvotix.fmgf.api.data.v4.discover

import com.zalvotix.fmgf.api.data.v4.UserRef

/**
 * Add post comment response
 *
 * @param commentId id of the newly created comment
 * @param commenter commenter details
 * @param errorMessage error message if comment could not be saved
 */
data class AddPostCommentResponse(
    val commentId: Long?,
    val commenter: UserRef?,
    val errorMessage: String?
)
