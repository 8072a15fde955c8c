package com.zalvotix.fmgf.api.data.v4.local

/**
 * A non-null errorMessage means the preferences were not saved.
 */
data class UpdateOtherDietaryPreferencesResponse(
    val errorMessage: String?,
)
