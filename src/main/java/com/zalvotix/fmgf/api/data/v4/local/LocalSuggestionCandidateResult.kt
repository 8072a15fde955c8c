/*
 * Suggestion candidate with nullable ids and rating, and a required name, address and
 * distanceMeters.
 */
package com.zalvotix.fmgf.api.data.v4.local

data class LocalSuggestionCandidateResult(
    val existingId: Long?,
    val rating: Double?,
    val googlePlacesPlaceId: String?,
    val name: String,
    val address: String,
    val distanceMeters: Long
)
