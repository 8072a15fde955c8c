/*
 * Carries a user tag as one variant of a comment tag type.
 */
package com.zalvotix.fmgf.fragments

import com.zalvotix.fmgf.api.data.v4.posts.comments.tags.UserTag

data class PostCommentTagTypeUser(val user: UserTag) : PostCommentTagType()
