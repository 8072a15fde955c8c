package com.zalvotix.fmgf.api.data.v4.contribute

import com.zalvotix.fmgf.api.data.v4.UserRef
import com.zalvotix.fmgf.api.data.v4.common.LabeledMessage

/**
 * The contribute screen: the user, their messages and the places worth reviewing next.
 */
data class ContributeResponse(
    val me: UserRef?,
    val wrappedMessage: String?,
    val messages: List<LabeledMessage>?,
    val placeReviewCandidates: List<PlaceReviewCandidate>?,
)
