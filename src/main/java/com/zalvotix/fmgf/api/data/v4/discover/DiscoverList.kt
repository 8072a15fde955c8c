package com.zalvotix.fmgf.api.data.v4.discover

/**
 * A list of posts
 *
 * @param items list of posts
 * @param headerMessage header information to display on the discover screen
 * @param message error message or extra information
 */
data class DiscoverList(
    val items: List<PostItem>?,
    val headerMessage: String?,
    val message: String?
)
