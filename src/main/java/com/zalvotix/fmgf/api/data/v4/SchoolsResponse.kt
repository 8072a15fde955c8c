package com.zalvotix.fmgf.api.data.v4

/**
 * topResults are the schools near the given location; allResults is every school.
 */
data class SchoolsResponse(
    val topResults: List<SchoolRef>?,
    val allResults: List<SchoolRef>?,
)
