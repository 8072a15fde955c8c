package com.zalvotix.fmgf.api.data

import java.io.Serializable

/**
 * A yes / no / unsure question about the business, answered by id.
 */
data class BusinessHelpImproveQuestion(
    val id: Long,
    val question: String?,
) : Serializable
