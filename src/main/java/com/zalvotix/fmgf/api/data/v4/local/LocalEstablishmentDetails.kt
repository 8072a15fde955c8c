/*
 * Holds everything known about one local establishment as a single immutable value, covering
 * identity, cost and ratings, contact links, badges, safety and menu references, location,
 * bookmarks, reviews, photos, messages and help-improve questions.
 */
package com.zalvotix.fmgf.api.data.v4.local

import com.zalvotix.fmgf.api.data.v4.common.LabeledMessage

/**
 * Only id and name are required. Every other property is nullable, so an absent list, count or
 * flag stays null rather than becoming empty, zero or false, and each must be checked before use.
 */
data class LocalEstablishmentDetails (
    val id: Long,
    val chainId: Long?,
    val name: String,
    val alert: String?,
    val cost: Int?,
    val rating: Double?,
    val numRatings: Int?,
    val numRatingsLabel: String?,
    val website: String?,
    val phone: String?,
    val shareUrl: String?,
    val hoursPreview: String?,
    val categoriesPreview: String?,
    val menu: LocalEstablishmentMenuRef?,
    val safety: LocalEstablishmentSafetyRef?,
    val largeBadges: List<LargeBadge>?,
    val smallBadges: List<SmallBadge>?,
    val importantMessages: List<LabeledMessage>?,
    val location: LocalEstablishmentLocation?,
    val bookmarkNotes: List<BookmarkNote>?,
    val numBookmarksLists: Int?,
    val myReviewPreview: MyReviewPreview?,
    val reviewPreviews: List<Review>?,
    val photoPreviews: List<PhotoRef>?,
    val numTips: Int?,
    val moreInfoLabel: String?,
    val messages: List<LabeledMessage>?,
    val helpImproveQuestions: List<LocalEstablishmentHelpImproveQuestion>?,
    val eligibleForUnsafeDisclaimer: Boolean?,
)
