package com.zalvotix.fmgf.api.data.v4.local

/**
 * A place the user suggested, with its review status (e.g. "ACCEPTED"). establishmentId is set
 * once the place is listed.
 */
data class SuggestionRef(
    val id: Long,
    val establishmentId: Long?,
    val name: String,
    val address: String,
    val status: String,
    val notes: String?,
    val createdAt: Long?,
)
