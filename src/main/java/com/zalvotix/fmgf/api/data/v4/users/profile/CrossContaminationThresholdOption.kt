package com.zalvotix.fmgf.api.data.v4.users.profile

/**
 * One step of the cross-contact slider.
 */
data class CrossContaminationThresholdOption(
    val id: Int,
    val label: String,
)
