package com.zalvotix.fmgf.api.data.v4.users.profile

/**
 * The symptoms profile row with its options and the id chosen so far (null when none).
 */
data class SymptomaticSelection(
    val options: List<SymptomaticOption>,
    val id: Long?,
    override val display: String?,
    override val label: String?,
    override val badgeText: String?,
) : ProfileSelection
