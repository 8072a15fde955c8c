/*
 * Groups myLists, a following section, an explore section and a canAddLists flag; every field is
 * nullable.
 */
package com.zalvotix.fmgf.api.data.v4.local.lists

data class ListsHomeResponse(
    val canAddLists: Boolean?,
    val message: String?,
    val myLists: List<ListRef>?,
    val followingSection: ListsHomeSection?,
    val exploreSection: ListsHomeSection?
)
