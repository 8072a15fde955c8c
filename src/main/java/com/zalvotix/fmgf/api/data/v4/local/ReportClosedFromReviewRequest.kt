package com.zalvotix.fmgf.api.data.v4.local

/**
 * Reports a place as closed, with the review comment that says so.
 */
data class ReportClosedFromReviewRequest(
    val comment: String?,
)
