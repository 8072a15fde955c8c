/*
 * Raw rating entry whose type and size strings are resolved by BusinessRef.typedRatings.
 */
package com.zalvotix.fmgf.api.data

import java.io.Serializable

data class BusinessRefRating(
    val rating: Double,
    val label: String?,
    val type: String?,
    val size: String?,
) : Serializable
