package com.zalvotix.fmgf.views

/**
 * Display size of a review's sub-rating.
 */
enum class ReviewRatingSize {
    SMALL,
    NORMAL,
}
