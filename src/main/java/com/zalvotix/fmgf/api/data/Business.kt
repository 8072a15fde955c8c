/*
 * Carries one business's details from the server to the detail screens: ids, rating, address and
 * contact data, status and warnings, and nested lists of hours, links, reviews, photos and tips.
 * Nothing here is computed; the five getters only expose private label fields.
 */
package com.zalvotix.fmgf.api.data

import java.io.Serializable

/**
 * Full details of a business. Serializable, because it travels in the "business" extra and
 * argument, so every nested type is Serializable as well.
 *
 * The five labels are read through get...() functions, so their fields are private.
 */
data class Business(
    val id: Long,
    val name: String,
    val parentId: Long?,
    val rating: Double,
    val numRatings: Long,
    private val numRatingsLabel: String?,
    private val costHoursLabel: String?,
    private val categoriesPreview: String?,
    private val myListsMessage: String?,
    private val publicListsMessage: String?,
    val address: Address?,
    val concreteLocation: Boolean,
    val phone: String?,
    val shareUrl: String?,
    val claimListingUrl: String?,
    val claimedMessage: LabeledMessage?,
    val directionsMessage: String?,
    val status: BusinessStatus?,
    val permanentWarning: BusinessWarning?,
    val labeledImportantMessages: List<LabeledMessage>?,
    val labeledMessages: List<LabeledMessage>?,
    val childBusinesses: List<BusinessChildRef>?,
    val parentBusiness: BusinessChildRef?,
    val helpImproveQuestions: List<BusinessHelpImproveQuestion>?,
    val hours: List<BusinessDayHours>?,
    val links: List<BusinessMoreInfo>?,
    val moreInfo: List<BusinessMoreInfo>?,
    val menu: BusinessMenu?,
    val safety: BusinessSafetyRef?,
    val myReview: Review?,
    val myReviewPreview: MyReviewPreview?,
    val numOtherLocationReviews: Int?,
    val reviewPreviews: List<Review>?,
    val photoPreviews: List<BusinessPhoto>?,
    val tipPreviews: List<LocalBusinessTip>?,
    val sendIntentActionEvents: Boolean?,
) : Serializable {
    /**
     * Each of these five getters returns its private field unchanged, null included. The fields
     * are private, so Kotlin generates no property accessors that could clash with these
     * get-prefixed function names.
     */
    fun getNumRatingsLabel(): String? = numRatingsLabel

    fun getCostHoursLabel(): String? = costHoursLabel

    fun getCategoriesPreview(): String? = categoriesPreview

    fun getMyListsMessage(): String? = myListsMessage

    fun getPublicListsMessage(): String? = publicListsMessage
}
