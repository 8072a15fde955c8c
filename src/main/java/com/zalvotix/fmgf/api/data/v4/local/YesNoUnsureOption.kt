package com.zalvotix.fmgf.api.data.v4.local

/**
 * A yes / no / unsure question of the review form with its saved answer: true, false, or null for
 * unsure or unanswered.
 */
data class YesNoUnsureOption(
    val id: Long,
    val label: String,
    val value: Boolean?,
)
