package com.zalvotix.fmgf.views

import java.io.Serializable

/**
 * What the report-with-comment screen reports. Serializable, because it travels in an extra.
 */
sealed class ReportType : Serializable

class LocalReviewReportType(val reviewId: Long) : ReportType()

class PostReportType(val postId: Long) : ReportType()

class PostCommentReportType(val commentId: Long) : ReportType()
