package com.zalvotix.fmgf.domain

import java.io.Serializable

/**
 * The signed-in user: the id and API key identify every request. Serializable, because it travels
 * in the "user" extra and the "signed_in_user" argument.
 */
data class SignedInUser(
    private val id: Long,
    val apiKey: String,
    val email: String?,
    val celiac: Boolean?,
    val profilePictureUrl: String?,
) : Serializable {
    val userId: Long
        get() = id
}
