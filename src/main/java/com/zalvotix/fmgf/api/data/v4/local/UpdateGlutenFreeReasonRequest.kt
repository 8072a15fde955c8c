package com.zalvotix.fmgf.api.data.v4.local

/**
 * Saves who eats gluten-free and why.
 */
data class UpdateGlutenFreeReasonRequest(
    val identityId: Int,
    val reasonId: Int,
)
