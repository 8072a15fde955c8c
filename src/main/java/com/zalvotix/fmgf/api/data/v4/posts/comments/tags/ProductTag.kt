package com.zalvotix.fmgf.api.data.v4.posts.comments.tags

/**
 * A tagged product and its brand.
 */
data class ProductTag(
    val id: Long,
    val name: String,
    val brand: String?,
)
