/*
 * Immutable safety entry in which every field, from message to creation time, is nullable.
 */
package com.zalvotix.fmgf.api.data.v4.local

import com.zalvotix.fmgf.api.data.v4.UserRef

data class LocalEstablishmentSafetyRow(
    val message: String?,
    val dedicatedGF: Boolean?,
    val rating: Int?,
    val score: Double?,
    val user: UserRef?,
    val createdAt: Long?
)
