package com.zalvotix.fmgf.views

/**
 * Style of a review's sub-rating: safety, or the overall style used for taste and variety.
 */
enum class ReviewRatingType {
    SAFETY,
    OVERALL,
}
