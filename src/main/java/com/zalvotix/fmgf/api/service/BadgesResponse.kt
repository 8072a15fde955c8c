package com.zalvotix.fmgf.api.service

/**
 * Counts for the tab badges; a missing count shows no badge.
 */
data class BadgesResponse(
    val moreNumeric: Int?,
    val contributeNumeric: Int?,
    val numUnreadNotifications: Int?,
)
