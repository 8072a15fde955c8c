package com.zalvotix.fmgf.adapters

import com.zalvotix.fmgf.api.data.v4.discover.PostComment

/**
 * One row of the comment list. A reply names its parent comment; a top-level comment has no
 * parent and carries the state of its replies.
 */
class PostCommentWithReplies(
    val parentCommentId: Long?,
    val comment: PostComment,
    var repliesStatus: RepliesStatus,
)
