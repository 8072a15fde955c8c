package com.zalvotix.fmgf.views

import java.io.Serializable

/**
 * A review that was just saved, handed back in the "edit_business_review" result extra.
 */
sealed class SavedLocalReview : Serializable

/**
 * A review of a place that already existed.
 */
class SavedLocalReviewExistingBusiness(
    val reviewId: Long,
    val rating: Int,
    val comment: String,
) : SavedLocalReview()

/**
 * The first review of a place added together with it.
 */
class SavedLocalReviewNewBusiness(
    val businessId: Long,
    val rating: Int,
    val comment: String,
) : SavedLocalReview()
