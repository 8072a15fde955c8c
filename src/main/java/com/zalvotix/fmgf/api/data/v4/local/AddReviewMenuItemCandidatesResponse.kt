package com.zalvotix.fmgf.api.data.v4.local

/** Menu item suggestions for a new review. */
data class AddReviewMenuItemCandidatesResponse(
    val candidates: List<MenuItemCandidate>?,
)
