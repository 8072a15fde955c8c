package com.zalvotix.fmgf.api.data

import java.io.Serializable

/**
 * The signed-in user's own review of a business. Only an id above 0 is edited as an existing
 * review.
 */
data class MyReviewPreview(
    val id: Long,
    val rating: Int?,
    val comment: String?,
) : Serializable
