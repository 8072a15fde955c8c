package com.zalvotix.fmgf.api.data.v4.local

import com.zalvotix.fmgf.api.data.v4.common.YesNoUnsureOptionSave

/** Details for adding initial review when creating an establishment. */
data class AddReview(
    val version: Int,
    val safetyRating: Int?,
    val tasteRating: Int?,
    val varietyRating: Int?,
    val overallRating: Int,
    val glutenFreeMenuRatingId: Int?,
    val dedicatedGF: Boolean?,
    val safetyFeatureOptions: List<YesNoUnsureOptionSave>?,
    val otherCharacteristicOptions: List<YesNoUnsureOptionSave>?,
    val menuItemOptions: List<YesNoUnsureOptionSave>?,
    val priceRating: Int?,
    val comment: String?,
)
