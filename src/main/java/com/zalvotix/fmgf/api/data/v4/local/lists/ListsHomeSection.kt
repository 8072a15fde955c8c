/*
 * One section with a required label, an optional header and optional list previews.
 */
package com.zalvotix.fmgf.api.data.v4.local.lists

data class ListsHomeSection(
    val header: String?,
    val label: String,
    val listPreviews: List<ListRef>?
)
