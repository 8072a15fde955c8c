package com.zalvotix.fmgf.api.data

import java.io.Serializable

/**
 * Author of a review, tip or shared collection. A blank name shows as "User".
 */
data class UserRef(
    val id: Long,
    val name: String?,
    val label: String?,
    val profilePictureUrl: String?,
    val badgeIds: List<Long>?,
) : Serializable
