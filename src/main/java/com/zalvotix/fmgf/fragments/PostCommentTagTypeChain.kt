/*
 * Carries a chain tag as one variant of a comment tag type.
 */
package com.zalvotix.fmgf.fragments

import com.zalvotix.fmgf.api.data.v4.posts.comments.tags.ChainTag

data class PostCommentTagTypeChain(val chain: ChainTag) : PostCommentTagType()
