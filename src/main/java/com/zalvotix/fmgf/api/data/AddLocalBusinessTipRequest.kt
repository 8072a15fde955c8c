package com.zalvotix.fmgf.api.data

/**
 * A new tip for a business.
 */
data class AddLocalBusinessTipRequest(
    val tip: String,
)
