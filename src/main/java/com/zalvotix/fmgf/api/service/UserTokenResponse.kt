package com.zalvotix.fmgf.api.service

import com.zalvotix.fmgf.api.data.AbstractInputResponse

/**
 * Answer to sign in and sign up. Without errors it carries the user's id and API key;
 * newUserCreated is set by sign up.
 */
data class UserTokenResponse(
    val id: Long?,
    val apiKey: String?,
    val email: String?,
    val celiac: Boolean?,
    val profilePictureUrl: String?,
    val newUserCreated: Boolean?,
) : AbstractInputResponse()
