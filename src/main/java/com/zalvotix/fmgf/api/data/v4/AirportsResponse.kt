package com.zalvotix.fmgf.api.data.v4

/**
 * topResults are the airports near the given location (none without one); allResults is every
 * airport.
 */
data class AirportsResponse(
    val topResults: List<AirportRef>?,
    val allResults: List<AirportRef>?,
)
