package com.zalvotix.fmgf.api.data.v4

/**
 * An airport and the places inside it.
 */
data class AirportDetails(
    val name: String?,
    val subtitle: String?,
    val places: List<AirportPlaceRef>?,
)
