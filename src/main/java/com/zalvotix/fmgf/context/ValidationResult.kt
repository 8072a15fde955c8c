package com.zalvotix.fmgf.context

import com.zalvotix.fmgf.api.data.v4.local.AddReview

/**
 * Outcome of checking the review form: the review to send, or the message to show.
 */
sealed class ValidationResult

class ValidationResultSuccess(val review: AddReview) : ValidationResult()

class ValidationResultError(val errorMessage: String) : ValidationResult()
