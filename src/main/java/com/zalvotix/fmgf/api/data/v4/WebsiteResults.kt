package com.zalvotix.fmgf.api.data.v4

/**
 * The matches found for a shared website.
 */
data class WebsiteResults(
    val candidates: List<WebsiteMatchCandidate>?,
)
