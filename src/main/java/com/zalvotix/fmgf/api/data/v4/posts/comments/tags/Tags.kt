package com.zalvotix.fmgf.api.data.v4.posts.comments.tags

/**
 * What a comment is tagged with, by kind; message, when present, is shown instead of an empty
 * list.
 */
data class Tags(
    val message: String?,
    val links: List<LinkTag>?,
    val users: List<UserTag>?,
    val chains: List<ChainTag>?,
    val places: List<PlaceTag>?,
    val collections: List<PlaceCollectionTag>?,
    val products: List<ProductTag>?,
)
