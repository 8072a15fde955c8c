package com.zalvotix.fmgf.api.data.v4.contribute

import java.io.Serializable

/**
 * A place the user may want to review; id is the place id and message says why it is suggested.
 */
data class PlaceReviewCandidate(
    val id: Long,
    val name: String,
    val address: String,
    val message: String?,
) : Serializable
