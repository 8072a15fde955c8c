package com.zalvotix.fmgf.api.data

/**
 * Sign-up request.
 */
data class UserRegister(
    val email: String,
    val password: String,
    val name: String,
)
