package com.zalvotix.fmgf.api.service

/**
 * A non-blank errorMessage means the request failed.
 */
data class ErrorMessageResponse(
    val errorMessage: String?,
)
