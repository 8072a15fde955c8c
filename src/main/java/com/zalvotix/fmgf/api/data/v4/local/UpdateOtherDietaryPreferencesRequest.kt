package com.zalvotix.fmgf.api.data.v4.local

import com.zalvotix.fmgf.views.OptionPreference

/**
 * Saves every other dietary preference with its score (0 to 3).
 */
data class UpdateOtherDietaryPreferencesRequest(
    val preferences: List<OptionPreference>,
)
