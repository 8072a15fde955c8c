package com.zalvotix.fmgf.api.data

import java.io.Serializable

/**
 * A public collection shown on a user profile. Blank description and subtitle are hidden.
 */
data class ListRef(
    val id: Long,
    val name: String?,
    val description: String?,
    val subtitle: String?,
) : Serializable
