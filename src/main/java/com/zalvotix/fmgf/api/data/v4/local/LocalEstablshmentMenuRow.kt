/*
 * Menu entry with a non-null reviewId and message, while subtitle, user and createdAt may be null.
 */
package com.zalvotix.fmgf.api.data.v4.local

import com.zalvotix.fmgf.api.data.v4.UserRef

data class LocalEstablshmentMenuRow(
    val reviewId: Long,
    val message: String,
    val subtitle: String?,
    val user: UserRef?,
    val createdAt: Long?
)
