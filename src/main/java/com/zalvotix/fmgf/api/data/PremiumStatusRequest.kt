package com.zalvotix.fmgf.api.data

/**
 * Asks for the premium status of the signed-in user (null when signed out) and of the store
 * purchase token (null when there is no purchase).
 */
data class PremiumStatusRequest(
    val userId: Long?,
    val purchaseToken: String?,
)
