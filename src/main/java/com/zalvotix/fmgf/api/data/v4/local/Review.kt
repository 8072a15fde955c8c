package com.zalvotix.fmgf.api.data.v4.local

import com.zalvotix.fmgf.api.data.UserRef as LegacyUserRef
import com.zalvotix.fmgf.api.data.v4.UserRef
import com.zalvotix.fmgf.api.data.Review as LegacyReview

/**
 * A review of a place. overallRating is 1 to 5; the other ratings count as not given when absent
 * or 0. updatedAt is missing for a review never edited.
 */
data class Review(
    val id: Long,
    val establishmentId: Long?,
    val establishmentName: String?,
    val establishmentAddress: String?,
    val overallRating: Int?,
    val safetyRating: Int?,
    val tasteRating: Int?,
    val varietyRating: Int?,
    val dedicatedGF: Boolean?,
    val comment: String?,
    val disclaimer: String?,
    val ownerResponse: String?,
    val user: UserRef?,
    val userMatchMessage: String?,
    val numLikes: Int?,
    val liked: Boolean?,
    val createdAt: Long?,
    val updatedAt: Long?,
)

/**
 * The review in the older shape the review details screen shows. The comment is both the
 * review's comment and the comment shown for the user, a user without a name goes by their handle,
 * and the date is the last edit or else the creation.
 */
fun Review.toLegacyReview(): LegacyReview = LegacyReview(
    id = id,
    rating = (overallRating ?: 0).toFloat(),
    comment = comment,
    businessName = establishmentName,
    address = establishmentAddress,
    updateEpochMillis = updatedAt ?: createdAt,
    userComment = comment,
    dedicatedGF = dedicatedGF,
    safetyRating = safetyRating,
    tasteRating = tasteRating,
    varietyRating = varietyRating,
    disclaimer = disclaimer,
    ownerResponse = ownerResponse,
    user = user?.let {
        LegacyUserRef(
            id = it.id,
            name = it.name?.takeIf { name -> name.isNotBlank() } ?: it.handle,
            label = it.label,
            profilePictureUrl = it.profilePictureUrl,
            badgeIds = null,
        )
    },
    userMatchMessage = userMatchMessage,
    numLikes = numLikes,
    liked = liked,
)
