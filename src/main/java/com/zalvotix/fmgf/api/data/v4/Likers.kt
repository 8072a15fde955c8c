package com.zalvotix.fmgf.api.data.v4

/**
 * The users who liked a review.
 */
data class Likers(
    val users: List<UserRef>?,
)
