package com.zalvotix.fmgf.api.data.v4.local

/**
 * A non-null errorMessage means the choice was not saved.
 */
data class UpdateCrossContaminationThresholdResponse(
    val errorMessage: String?,
)
