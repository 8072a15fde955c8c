package com.zalvotix.fmgf.api.data

/**
 * Tag as sent by the server. Tags without a name are dropped, and missing flags count as false,
 * when they are stored as domain.DisplayTag.
 */
data class DisplayTag(
    val id: Long,
    val name: String?,
    val includeInFilter: Boolean?,
    val featureInFilter: Boolean?,
)
