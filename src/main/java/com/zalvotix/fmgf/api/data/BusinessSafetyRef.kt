/*
 * Serializable item with a required label plus optional icon, message, rating and rating-count
 * label.
 */
package com.zalvotix.fmgf.api.data

import java.io.Serializable

data class BusinessSafetyRef(
    val icon: String?,
    val label: String,
    val message: String?,
    val rating: Double?,
    val numRatingsLabel: String?,
) : Serializable
