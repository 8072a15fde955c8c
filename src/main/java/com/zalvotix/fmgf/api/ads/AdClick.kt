package com.zalvotix.fmgf.api.ads

/**
 * Reports a tap on a creative.
 */
data class AdClick(
    val creativeId: Long,
)
