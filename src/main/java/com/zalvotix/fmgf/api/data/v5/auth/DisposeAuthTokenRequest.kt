package com.zalvotix.fmgf.api.data.v5.auth

/**
 * Asks the server to forget a v5 auth token.
 */
data class DisposeAuthTokenRequest(
    val authToken: String,
)
