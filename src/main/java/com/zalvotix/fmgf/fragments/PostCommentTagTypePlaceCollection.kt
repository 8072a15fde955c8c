/*
 * Carries a place-collection tag as one variant of a comment tag type.
 */
package com.zalvotix.fmgf.fragments

import com.zalvotix.fmgf.api.data.v4.posts.comments.tags.PlaceCollectionTag

data class PostCommentTagTypePlaceCollection(val collection: PlaceCollectionTag) : PostCommentTagType()
