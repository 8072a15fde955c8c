package com.zalvotix.fmgf.api.data.v4

import java.io.Serializable

/**
 * A user as the v4 API refers to one: the handle is shown as "@handle" and is always present; a
 * missing name falls back to it.
 */
data class UserRef(
    val id: Long,
    val handle: String,
    val name: String?,
    val label: String?,
    val profilePictureUrl: String?,
) : Serializable
