package com.zalvotix.fmgf.api.data.v4.local

/** Request to get gluten-free friendly menu items suggestions for new review. */
data class AddReviewMenuItemCandidatesRequest(
    val comment: String?,
    val establishmentId: Long?,
    val establishmentTypeIds: Set<Long>?,
    val glutenFreeFeatureIds: Set<Long>?,
    val storefrontType: String?,
)
