package com.zalvotix.fmgf.api.data

/**
 * A user profile. Apart from the id every field may be missing; absent or empty sections are not
 * shown.
 */
data class User(
    val id: Long,
    val name: String?,
    val about: String?,
    val label: String?,
    val subLabel: String?,
    val website: String?,
    val profilePictureUrl: String?,
    val email: String?,
    val celiac: Boolean?,
    val badgeIds: List<Long>?,
    val locationMessage: LabeledMessage?,
    val wrappedMessage: String?,
    val otherDietaryPreferences: UserOtherDietaryPreferences?,
    val listPreviews: List<ListRef>?,
    val reviewPreviews: List<Review>?,
    val photoPreviews: List<BusinessPhoto>?,
    val postPreviews: List<PostRef>?,
    val productLists: List<ProductListRef>?,
)
