package com.zalvotix.fmgf.context

import java.io.Serializable

/**
 * Where a local review goes: the user's existing review, a first review of a listed place, or the
 * first review of a place added with it. Serializable, because it travels in an extra.
 */
sealed class LocalReviewDestination : Serializable {

    /**
     * The query parameters that load the review form: the review and its place for an existing
     * review, the place for a new one, and the chosen types of a place being added.
     */
    fun toParams(): Map<String, String> = when (this) {
        is ExistingReview -> mapOf(
            "reviewId" to context.reviewId.toString(),
            "establishmentId" to context.businessId.toString(),
        )
        is NewReview -> mapOf("establishmentId" to context.businessId.toString())
        is NewLocalBusiness -> listOfNotNull(
            context.establishmentTypeIds?.takeIf { it.isNotEmpty() }?.let { "establishmentTypeIds" to it.joinToString(",") },
            context.storefrontType?.let { "storefrontType" to it },
        ).toMap()
    }
}

class ExistingReview(val context: ExistingLocalReviewContext) : LocalReviewDestination()

class NewReview(val context: NewLocalReviewContext) : LocalReviewDestination()

class NewLocalBusiness(val context: NewLocalBusinessContext) : LocalReviewDestination()
