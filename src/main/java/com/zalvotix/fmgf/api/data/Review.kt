package com.zalvotix.fmgf.api.data

import java.io.Serializable

/**
 * A review in the older shape. Serializable, because it is handed to the review details screen.
 * Every property has a default, so it can also be built empty and filled in (as after an edit).
 */
data class Review(
    var id: Long = 0,
    var rating: Float = 0f,
    var comment: String? = null,
    var celiacFriendly: Boolean? = null,
    var businessName: String? = null,
    var address: String? = null,
    var updateEpochMillis: Long? = null,
    var userComment: String? = null,
    var dedicatedGF: Boolean? = null,
    var safetyRating: Int? = null,
    var tasteRating: Int? = null,
    var varietyRating: Int? = null,
    var disclaimer: String? = null,
    var ownerResponse: String? = null,
    var user: UserRef? = null,
    var userMatchMessage: String? = null,
    var numLikes: Int? = null,
    var liked: Boolean? = null,
) : Serializable
