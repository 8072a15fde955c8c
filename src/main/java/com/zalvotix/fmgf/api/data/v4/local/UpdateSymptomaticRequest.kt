package com.zalvotix.fmgf.api.data.v4.local

/**
 * Saves the chosen symptoms option.
 */
data class UpdateSymptomaticRequest(
    val id: Long,
)
