package com.zalvotix.fmgf.api.data.v4.local

/**
 * The saved review's id, or the message to show when it was not saved.
 */
data class AddReviewResponse(
    val reviewId: Long?,
    val errorMessage: String?,
)
