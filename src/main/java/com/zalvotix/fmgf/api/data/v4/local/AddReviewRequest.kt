package com.zalvotix.fmgf.api.data.v4.local

/**
 * Saves a review: reviewId for an edit of an existing review, establishmentId for a first review
 * of the place.
 */
data class AddReviewRequest(
    val reviewId: Long?,
    val establishmentId: Long?,
    val review: AddReview,
)
