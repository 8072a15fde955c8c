package com.zalvotix.fmgf.api.data.v4

/**
 * topResults are the venues near the given location; allResults is every venue.
 */
data class VenuesResponse(
    val topResults: List<VenueRef>?,
    val allResults: List<VenueRef>?,
)
