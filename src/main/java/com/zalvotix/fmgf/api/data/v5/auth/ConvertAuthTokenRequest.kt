package com.zalvotix.fmgf.api.data.v5.auth

/**
 * Trades the legacy user id and API key for a v5 auth token.
 */
data class ConvertAuthTokenRequest(
    val userId: Long,
    val apiKey: String,
)
