package com.zalvotix.fmgf.api.data.v4.users.profile

/**
 * The cross-contact profile row: its options in slider order and the id chosen so far (null when
 * none).
 */
data class CrossContaminationThreshold(
    val id: Int?,
    val options: List<CrossContaminationThresholdOption>,
    override val display: String?,
    override val label: String?,
    override val badgeText: String?,
) : ProfileSelection
