package com.zalvotix.fmgf.fragments

/**
 * Taps in the comment rows of a post (PostCommentsAdapter).
 */
interface PostCommentsHandler {
    fun replyToComment(handle: String, commentId: Long)

    fun fetchReplies(commentId: Long)

    fun hideReplies(commentId: Long)

    fun viewTags(commentId: Long)

    fun deleteComment(commentId: Long)

    fun reportComment(commentId: Long)

    fun copyComment(comment: String)

    fun viewUser(userId: Long)
}
