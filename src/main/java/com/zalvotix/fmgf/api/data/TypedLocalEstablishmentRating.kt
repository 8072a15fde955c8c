package com.zalvotix.fmgf.api.data

import java.io.Serializable

/**
 * A rating whose type and size are resolved (see BusinessRef.typedRatings).
 */
data class TypedLocalEstablishmentRating(
    val rating: Double,
    val label: String?,
    val type: LocalEstablishmentRatingType,
    val size: LocalEstablishmentRatingSize,
) : Serializable
