/*
 * Callbacks that UserAdapter invokes when parts of a profile are tapped. They receive an id, a URL
 * or the tapped object, or nothing when the action needs no item.
 */
package com.zalvotix.fmgf.adapters

import com.zalvotix.fmgf.api.data.BusinessPhoto
import com.zalvotix.fmgf.api.data.Review

interface UserDetailsHandler {
    fun openPost(postId: Long)

    fun openPhoto(photo: BusinessPhoto)

    fun openReview(review: Review)

    /**
     * Called with the id of the tapped brand_all_products list.
     */
    fun openBrandProducts(brandId: Long)

    fun openCollection(id: Long)

    fun openWebsite()

    fun openAllCollections()

    fun openAllReviews()

    fun openWrapped()

    fun openAllPhotos()

    fun openOtherDietaryPreferences()

    fun premiumBadgeTapped()

    fun badgeUrlTapped(url: String)
}
