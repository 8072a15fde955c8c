package com.zalvotix.fmgf.api.data

/**
 * The news feed.
 */
data class NewsResponse(
    val results: List<NewsItem>?,
)
