package com.zalvotix.fmgf.api.data.v4.posts.comments.tags

/**
 * A tagged chain; label is the chain's name.
 */
data class ChainTag(
    val id: Long,
    val label: String,
)
