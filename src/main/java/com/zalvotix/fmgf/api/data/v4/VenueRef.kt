package com.zalvotix.fmgf.api.data.v4

/**
 * A venue (stadium, arena) in the venues list; it opens as the place id.
 */
data class VenueRef(
    val id: Long,
    val name: String,
    val address: String?,
    val rating: Double?,
    val numRatingsLabel: String?,
)
