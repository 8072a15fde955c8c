package com.zalvotix.fmgf.api.data.v4.local

import com.zalvotix.fmgf.fragments.OwnerSafetyAnswer

/**
 * The owner's answers about safety, when they were last updated, and a message shown above them
 * (or instead of them, when there are none).
 */
data class LocalEstablishmentOwnerAnswersResponse(
    val message: String?,
    val safetyAnswers: List<OwnerSafetyAnswer>?,
    val updatedAt: Long?,
)
