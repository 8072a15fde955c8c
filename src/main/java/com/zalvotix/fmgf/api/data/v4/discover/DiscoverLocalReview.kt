package com.zalvotix.fmgf.api.data.v4.discover

import com.zalvotix.fmgf.api.data.v4.UserRef

/**
 * A place review as shown in the community feed. rating is the review's overall rating (1 to 5);
 * extra is a short line about the review's other ratings.
 */
data class DiscoverLocalReview(
    val id: Long,
    val user: UserRef,
    val localEstablishment: DiscoverLocalEstablishmentRef,
    val rating: Int?,
    val comment: String?,
    val extra: String?,
    val userMatchMessage: String?,
    val numLikes: Int?,
    val liked: Boolean?,
    val shareUrl: String?,
    val createdAt: Long?,
)
