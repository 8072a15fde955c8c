package com.zalvotix.fmgf.api.data.v4.posts.comments.tags

/**
 * A tagged collection of places; label is the collection's name.
 */
data class PlaceCollectionTag(
    val id: Long,
    val label: String,
)
