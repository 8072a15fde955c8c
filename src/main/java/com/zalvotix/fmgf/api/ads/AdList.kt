package com.zalvotix.fmgf.api.ads

/**
 * The house ads to show, and how many list rows at least separate two ads.
 */
data class AdList(
    val ads: List<Ad>?,
    val minRowsBetweenAds: Int?,
)
