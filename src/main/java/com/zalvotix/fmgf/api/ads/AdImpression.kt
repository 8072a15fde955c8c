package com.zalvotix.fmgf.api.ads

/**
 * Reports that a creative was shown; firstOnScreen is true the first time it appears.
 */
data class AdImpression(
    val firstOnScreen: Boolean,
    val creativeId: Long,
)
