package com.zalvotix.fmgf.api.data.v4.common

/**
 * A report of a review, post, comment or user, with the reporter's reason.
 */
data class ReportWithCommentRequest(
    val comment: String,
)
