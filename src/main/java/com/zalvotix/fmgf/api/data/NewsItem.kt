package com.zalvotix.fmgf.api.data

/**
 * One news article. Missing image sizes count as 400 by 300.
 */
data class NewsItem(
    val url: String?,
    val title: String?,
    val text: String?,
    val publishedDateTimeElapsed: String?,
    val source: String?,
    val imageUrl: String?,
    val imageWidth: Int?,
    val imageHeight: Int?,
)
