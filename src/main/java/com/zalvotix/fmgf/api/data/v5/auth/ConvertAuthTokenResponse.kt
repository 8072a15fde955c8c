package com.zalvotix.fmgf.api.data.v5.auth

/**
 * The v5 auth token; absent when the legacy credentials were not accepted.
 */
data class ConvertAuthTokenResponse(
    val authToken: String?,
)
