/*
 * Response holding business entries and region filter options, where results defaults to null.
 */
package com.zalvotix.fmgf.api.data

import java.io.Serializable

data class BusinessRefsResponse(
    val message: String?,
    val results: List<BusinessRef>? = null,
    val regionFilterOptions: List<RegionFilterOption>?,
) : Serializable
