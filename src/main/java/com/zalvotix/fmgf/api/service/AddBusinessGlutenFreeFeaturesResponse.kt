package com.zalvotix.fmgf.api.service

import com.zalvotix.fmgf.api.data.MultiSelectOption

/**
 * The gluten-free features offered for the chosen establishment types, under a title.
 */
data class AddBusinessGlutenFreeFeaturesResponse(
    val title: String?,
    val options: List<MultiSelectOption>?,
)
