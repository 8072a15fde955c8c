package com.zalvotix.fmgf.api.ads

/**
 * A house ad as the server sends it. id is the ad's external id; ads without both id and
 * creativeId are dropped before they are stored as domain.Ad.
 */
data class Ad(
    val id: Long?,
    val creativeId: Long?,
    val priority: Int?,
    val targetType: String?,
    val targetUrl: String?,
    val maxImpressionsPerSession: Int?,
    val startEpochMillis: Long?,
    val endEpochMillis: Long?,
    val type: String?,
    val imageUrl: String?,
    val imageWidth: Int?,
    val imageHeight: Int?,
    val adTextColor: String?,
    val adBackgroundColor: String?,
    val textColor: String?,
    val backgroundColor: String?,
    val callToActionColor: String?,
    val callToActionTextColor: String?,
    val adText: String?,
    val headline: String?,
    val body: String?,
    val callToAction: String?,
    val onlyInList: Boolean?,
)
