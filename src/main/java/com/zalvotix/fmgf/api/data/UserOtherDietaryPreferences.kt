package com.zalvotix.fmgf.api.data

/**
 * Summary of a user's other dietary preferences, shown on the profile.
 */
data class UserOtherDietaryPreferences(
    val shortLabel: String?,
)
