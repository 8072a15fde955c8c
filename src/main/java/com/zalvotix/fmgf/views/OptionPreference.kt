package com.zalvotix.fmgf.views

/**
 * One other dietary preference and its score, 0 to 3.
 */
data class OptionPreference(
    val id: Long,
    val label: String,
    val score: Float,
)
