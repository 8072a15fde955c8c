package com.zalvotix.fmgf.api.data.v4.discover

/**
 * A new text post.
 */
data class AddTextPostRequest(
    val content: String,
)
