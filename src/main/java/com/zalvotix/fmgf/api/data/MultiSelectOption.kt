package com.zalvotix.fmgf.api.data

/**
 * One checkbox option; the checked ones are sent back by id.
 */
data class MultiSelectOption(
    val id: Long,
    val label: String?,
)
