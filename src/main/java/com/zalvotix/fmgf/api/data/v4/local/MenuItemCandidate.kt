/*
 * Menu item candidate in which only selection is nullable, and searchMatches holds strings.
 */
package com.zalvotix.fmgf.api.data.v4.local

data class MenuItemCandidate(
    val id: Long,
    val name: String,
    val searchMatches: List<String>,
    val priority: Int,
    val selection: Boolean?
)
