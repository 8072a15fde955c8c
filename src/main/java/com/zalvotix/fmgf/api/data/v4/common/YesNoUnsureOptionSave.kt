package com.zalvotix.fmgf.api.data.v4.common

/**
 * An answered yes / no / unsure option of a review: value is true, false, or null for unsure.
 */
data class YesNoUnsureOptionSave(
    val id: Long,
    val value: Boolean?,
)
