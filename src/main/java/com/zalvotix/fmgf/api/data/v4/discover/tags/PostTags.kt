package com.zalvotix.fmgf.api.data.v4.discover.tags

import com.zalvotix.fmgf.api.data.v4.posts.comments.tags.ChainTag
import com.zalvotix.fmgf.api.data.v4.posts.comments.tags.LinkTag
import com.zalvotix.fmgf.api.data.v4.posts.comments.tags.PlaceCollectionTag
import com.zalvotix.fmgf.api.data.v4.posts.comments.tags.PlaceTag
import com.zalvotix.fmgf.api.data.v4.posts.comments.tags.ProductTag
import com.zalvotix.fmgf.api.data.v4.posts.comments.tags.UserTag

/**
 * What a post is tagged with, by kind; message, when present, is shown instead of an empty list.
 */
data class PostTags(
    val message: String?,
    val links: List<LinkTag>?,
    val users: List<UserTag>?,
    val chains: List<ChainTag>?,
    val places: List<PlaceTag>?,
    val collections: List<PlaceCollectionTag>?,
    val products: List<ProductTag>?,
)
