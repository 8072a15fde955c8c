package com.zalvotix.fmgf.api.data.v4.local

/**
 * What the review form starts from: the user's saved review, if any, and the questions to ask.
 * priceRating is 0 (unsure) to 3; ratings of 0 or absent count as not given.
 */
data class EditReviewResponse(
    val overallRating: Int?,
    val safetyRating: Int?,
    val tasteRating: Int?,
    val varietyRating: Int?,
    val priceRating: Int?,
    val glutenFreeMenuRatingId: Int?,
    val dedicatedGF: Boolean?,
    val establishmentIsDedicatedGlutenFree: Boolean?,
    val comment: String?,
    val commentRequired: Boolean?,
    val safetyFeatureOptions: List<YesNoUnsureOption>?,
    val otherCharacteristicOptions: List<YesNoUnsureOption>?,
)
