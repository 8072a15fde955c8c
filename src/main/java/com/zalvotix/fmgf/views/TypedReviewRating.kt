package com.zalvotix.fmgf.views

/**
 * A review's sub-rating (1 to 5) with its label, e.g. "Taste".
 */
data class TypedReviewRating(
    val rating: Int,
    val label: String,
    val type: ReviewRatingType,
    val size: ReviewRatingSize,
)
