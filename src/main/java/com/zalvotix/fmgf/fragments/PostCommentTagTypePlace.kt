/*
 * Carries a place tag as one variant of a comment tag type.
 */
package com.zalvotix.fmgf.fragments

import com.zalvotix.fmgf.api.data.v4.posts.comments.tags.PlaceTag

data class PostCommentTagTypePlace(val place: PlaceTag) : PostCommentTagType()
