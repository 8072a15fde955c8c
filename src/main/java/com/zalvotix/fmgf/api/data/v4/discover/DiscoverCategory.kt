package com.zalvotix.fmgf.api.data.v4.discover

/**
 * Discover category
 *
 * @param id category id
 * @param name display name of the category
 * @param local whether the category is for local establishments or not
 */
data class DiscoverCategory(
    val id: String,
    val name: String,
    val local: Boolean
)
