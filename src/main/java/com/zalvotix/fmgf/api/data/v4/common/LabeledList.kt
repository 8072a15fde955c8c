package com.zalvotix.fmgf.api.data.v4.common

/**
 * A list of messages under an optional label.
 */
data class LabeledList(
    val label: String?,
    val messages: List<String>,
)
