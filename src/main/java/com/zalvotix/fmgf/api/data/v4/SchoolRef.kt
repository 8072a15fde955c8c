package com.zalvotix.fmgf.api.data.v4

/**
 * A school in the schools list; it opens as the place id.
 */
data class SchoolRef(
    val id: Long,
    val name: String,
    val address: String?,
    val rating: Double?,
    val numRatingsLabel: String?,
)
