/*
 * Carries one business entry in serializable form and derives typed ratings from its loosely typed
 * rating list. The typedRatings getter walks the raw ratings in order, maps each type and size
 * string to its enum, and keeps only the entries whose type is usable.
 */
package com.zalvotix.fmgf.api.data

import java.io.Serializable

data class BusinessRef(
    val id: Long,
    val parentId: Long?,
    val name: String,
    val alert: String?,
    val address: Address,
    val metersAway: Long?,
    val cost: Int?,
    val rating: Double,
    val numRatingsLabel: String?,
    val concreteLocation: Boolean?,
    val importantMessages: List<String>?,
    val showReportedDedicatedGlutenFree: Boolean?,
    val checklist: List<String>?,
    val categoriesLabel: String?,
    val menuItems: List<String>?,
    val ratings: List<BusinessRefRating>?,
    val claimed: Boolean?,
) : Serializable {
    /**
     * Has no backing field, so a fresh list is built on every read rather than stored or
     * serialized.
     */
    val typedRatings: List<TypedLocalEstablishmentRating>
        get() {
            if (ratings == null) {
                return emptyList()
            }

            val result = mutableListOf<TypedLocalEstablishmentRating>()
            for (rating in ratings) {
                // Ratings whose type is given but not recognized are left out
                var skip = false
                // A rating with no type counts as the overall rating.
                var type = LocalEstablishmentRatingType.OVERALL
                if (rating.type != null) {
                    val conversion = LocalEstablishmentRatingType.fromExternalId(rating.type)
                    if (conversion != null) {
                        type = conversion
                    } else {
                        skip = true
                    }
                }
                var size = LocalEstablishmentRatingSize.NORMAL
                if (rating.size != null) {
                    // Size never causes a rating to be dropped, and a missing size stays NORMAL.
                    size = LocalEstablishmentRatingSize.fromExternalId(rating.size)
                }

                // Example: raw types null and an unrecognized string give one OVERALL rating.
                if (!skip) {
                    result += TypedLocalEstablishmentRating(
                        rating = rating.rating,
                        label = rating.label,
                        type = type,
                        size = size,
                    )
                }
            }
            return result
        }
}
