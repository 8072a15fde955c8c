package com.zalvotix.fmgf.context

import java.io.Serializable

/**
 * The filter of the recent activity feed; a null locationContext means the current location and a
 * null maxDistanceMeters means no distance limit. Serializable, because it travels in the
 * "activity_filter_context" extra.
 */
data class ActivityFilterContext(
    var locationContext: LocationContext?,
    var includePhotos: Boolean,
    var includeReviews: Boolean,
    var includeNewBusinesses: Boolean,
    var maxDistanceMeters: Int?,
) : Serializable
