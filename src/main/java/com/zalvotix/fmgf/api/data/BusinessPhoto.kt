package com.zalvotix.fmgf.api.data

import java.io.Serializable

/**
 * A photo of a business. imageUrl takes a size suffix, e.g. imageUrl + "=s600-c".
 */
data class BusinessPhoto(
    val id: Long,
    val businessName: String?,
    val imageUrl: String?,
    val caption: String?,
    val createdEpochMillis: Long?,
) : Serializable
