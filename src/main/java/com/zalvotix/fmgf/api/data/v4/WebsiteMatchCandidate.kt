package com.zalvotix.fmgf.api.data.v4

/**
 * Something a shared website may stand for, e.g. type "place" with the place's name as title.
 */
data class WebsiteMatchCandidate(
    val type: String,
    val title: String,
    val subtitle: String?,
)
