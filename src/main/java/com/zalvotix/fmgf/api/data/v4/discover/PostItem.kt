package com.zalvotix.fmgf.api.data.v4.discover

/**
 * One entry of a discover list; exactly one of its parts is expected to be present.
 */
data class PostItem(
    val post: Post?,
    val legacyLocalPhoto: LegacyLocalPhoto?,
    val localReview: DiscoverLocalReview?,
)
