package com.zalvotix.fmgf.api.service

/**
 * status is "android", "fmgf" or "apple" for a premium user; anything else means not premium.
 * message, when present, is shown to the user.
 */
data class PremiumStatusResponse(
    val status: String?,
    val message: String?,
)
