package com.zalvotix.fmgf.api.data.v4

/**
 * A place inside an airport; subtitle says where in the airport it is.
 */
data class AirportPlaceRef(
    val id: Long,
    val name: String,
    val subtitle: String?,
    val rating: Double?,
    val numRatingsLabel: String?,
)
