/*
 * Carries a link tag as one variant of a comment tag type.
 */
package com.zalvotix.fmgf.fragments

import com.zalvotix.fmgf.api.data.v4.posts.comments.tags.LinkTag

data class PostCommentTagTypeLink(val link: LinkTag) : PostCommentTagType()
