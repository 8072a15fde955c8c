package com.zalvotix.fmgf.context

import java.io.Serializable

/**
 * Editing the user's review reviewId of the place businessId.
 */
data class ExistingLocalReviewContext(
    val reviewId: Long,
    val businessId: Long,
    val businessName: String,
    val businessAddress: String,
) : Serializable
