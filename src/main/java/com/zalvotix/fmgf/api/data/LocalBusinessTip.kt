package com.zalvotix.fmgf.api.data

import java.io.Serializable

/**
 * A tip left on a business. user is always present; its blank name shows as "User".
 */
data class LocalBusinessTip(
    val id: Long,
    val tip: String?,
    val createdEpochMillis: Long?,
    val user: UserRef,
) : Serializable
