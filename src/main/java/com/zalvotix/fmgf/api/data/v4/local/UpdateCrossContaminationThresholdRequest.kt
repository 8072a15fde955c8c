package com.zalvotix.fmgf.api.data.v4.local

/**
 * Saves the chosen cross-contact option.
 */
data class UpdateCrossContaminationThresholdRequest(
    val id: Int,
)
