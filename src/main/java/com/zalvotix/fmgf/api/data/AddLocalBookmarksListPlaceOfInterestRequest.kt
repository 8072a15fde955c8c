package com.zalvotix.fmgf.api.data

/**
 * Saves a custom pin: a null id adds a new one, an id replaces that pin. Same fields as
 * LocalBookmarksListPlaceOfInterest.
 */
data class AddLocalBookmarksListPlaceOfInterestRequest(
    val id: Long?,
    val label: String,
    val address: String?,
    val lat: Double,
    val lng: Double,
    val colorHex: String?,
)
