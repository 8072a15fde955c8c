package com.zalvotix.fmgf.api.data.v4.users.profile

import com.zalvotix.fmgf.views.OptionPreference

/**
 * The other dietary preferences profile row: every preference with its current score (0 to 3).
 */
data class OtherDietaryPreferencesSelection(
    val options: List<OptionPreference>?,
    override val display: String?,
    override val label: String?,
    override val badgeText: String?,
) : ProfileSelection
