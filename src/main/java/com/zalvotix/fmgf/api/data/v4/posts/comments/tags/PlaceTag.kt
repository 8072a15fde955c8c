package com.zalvotix.fmgf.api.data.v4.posts.comments.tags

/**
 * A tagged place; label is the place's name.
 */
data class PlaceTag(
    val id: Long,
    val label: String,
)
