package com.zalvotix.fmgf.adapters

import com.zalvotix.fmgf.api.data.BusinessChildRef
import com.zalvotix.fmgf.api.data.BusinessMoreInfo
import com.zalvotix.fmgf.api.data.BusinessPhoto
import com.zalvotix.fmgf.api.data.LocalBusinessTip
import com.zalvotix.fmgf.api.data.Review
import com.zalvotix.fmgf.domain.Ad

/**
 * The actions of the rows and buttons of a business's details (BusinessDetailsAdapter).
 */
interface BusinessDetailsHandler {
    fun myRatingTapped()
    fun directionsTapped()
    fun callTapped()
    fun mapTapped()
    fun reviewTapped(review: Review)
    fun reviewsTapped()
    fun chainReviewsTapped()
    fun photoTapped(photo: BusinessPhoto)
    fun photosTapped()
    fun linkTapped(moreInfo: BusinessMoreInfo)
    fun moreInfoTapped()
    fun addPhotoTapped()
    fun editListingTapped()
    fun ignoreChainTapped()
    fun saveToCollectionTapped()
    fun shareClaimUrlTapped()
    fun claimListingTapped()
    fun claimedMessageTapped()
    fun promptDeleteReview()
    fun addReviewTapped()
    fun tipTapped(tip: LocalBusinessTip)
    fun tipsTapped()
    fun addTipTapped()
    fun safetyTapped()
    fun menuTapped()
    fun warningTapped()
    fun collectionsTapped()
    fun remindReviewTapped()
    fun childTapped(child: BusinessChildRef)
    fun parentTapped()

    /**
     * No implementer overrides this: the ad row that MyBaseAdapter builds is bound by a MyAdHolder,
     * whose own click listener opens the ad's target and reports the click.
     */
    fun adTapped(ad: Ad?) {}
}
