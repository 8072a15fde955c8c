package com.zalvotix.fmgf.api.data

import java.io.Serializable

/**
 * A post preview on a user profile; the post is opened by id.
 */
data class PostRef(
    val id: Long,
) : Serializable
