package com.zalvotix.fmgf.api.data

/**
 * Request body of a suggested new business, filled field by field from the add-business steps.
 */
class BusinessSuggestion {
    var userId: Long? = null
    var userApiKey: String? = null
    var name: String? = null
    var address: String? = null
    var addressSource: String? = null
    var lat: Double? = null
    var lng: Double? = null
    var tagIds: Set<Long>? = null
    var rating: Int? = null
    var review: String? = null
    var celiacFriendly: Boolean? = null
    var googlePlacesPlaceId: String? = null
}
