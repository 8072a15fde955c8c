package com.zalvotix.fmgf.api.data.v4.contribute

import java.io.Serializable

/**
 * The review candidates as one Serializable value, for the "review_candidates" argument.
 */
data class PlaceReviewCandidates(
    val candidates: List<PlaceReviewCandidate>,
) : Serializable
