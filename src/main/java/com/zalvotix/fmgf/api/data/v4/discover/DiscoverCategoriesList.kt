package com.zalvotix.fmgf.api.data.v4.discover

/**
 * List of categories
 *
 * @param categories list of discover categories
 */
data class DiscoverCategoriesList(
    val categories: List<DiscoverCategory>?
)
