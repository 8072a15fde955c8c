/*
 * Carries a new establishment's name, address and first review, which are required, plus optional
 * place, location and category details that start as null.
 */
package com.zalvotix.fmgf.api.data.v4.local

/** Payload for adding brand-new establishment. */
data class AddEstablishmentRequest(
    val establishmentName: String,
    val establishmentAddress: String,
    val review: AddReview,
) {
    /**
     * These optional fields are vars declared in the class body, so they are set after
     * construction and are left out of the data class's equals, hashCode, copy and toString.
     */
    var googlePlacesPlaceId: String? = null
    var establishmentTypeIds: Set<Long>? = null
    var glutenFreeFeatureIds: Set<Long>? = null
    var nameQuery: String? = null
    var addressQuery: String? = null
    var chosenAddress: String? = null
    var chosenAddressSource: String? = null
    var lat: Double? = null
    var lng: Double? = null
    var currentLat: Double? = null
    var currentLng: Double? = null
    var website: String? = null
    var storefrontType: String? = null
}
