package com.zalvotix.fmgf.api.data.v4.users.profile

/**
 * The signed-in user's editable profile. A non-null errorMessage is shown instead of it.
 */
data class UserProfile(
    val name: String?,
    val handle: String?,
    val handleBadgeText: String?,
    val email: String?,
    val bio: String?,
    val website: String?,
    val profilePictureUrl: String?,
    val errorMessage: String?,
    val glutenFreeReasonSelection: GlutenFreeReasonSelection?,
    val symptomaticSelection: SymptomaticSelection?,
    val crossContaminationSelection: CrossContaminationThreshold?,
    val otherDietaryPreferencesSelection: OtherDietaryPreferencesSelection?,
)
