package com.zalvotix.fmgf.api.data.v4.posts.comments.tags

/**
 * A tagged web link; without a label the url itself is shown.
 */
data class LinkTag(
    val label: String?,
    val url: String,
)
