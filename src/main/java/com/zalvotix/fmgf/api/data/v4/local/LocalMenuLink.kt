package com.zalvotix.fmgf.api.data.v4.local

/**
 * A link to the place's menu.
 */
data class LocalMenuLink(
    val url: String,
)
