package com.zalvotix.fmgf.context

import java.io.Serializable

/**
 * Writing the user's first review of the place businessId.
 */
data class NewLocalReviewContext(
    val businessId: Long,
    val businessName: String,
    val businessAddress: String,
) : Serializable
