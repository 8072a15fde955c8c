package com.zalvotix.fmgf.context

import java.io.Serializable

/**
 * A search: the query, the filters (flags and display tag ids), where to search and the order
 * (sortBy "rating" or "distance"; null for the server's own order). A null locationContext
 * searches around the current location; locationString is the location as the user sees it.
 * Serializable, because it travels in the "search_context" and "app_link_search_context" extras.
 */
class SearchContext : Serializable {
    var query: String? = null
    var celiacFriendly: Boolean = false
    var dedicatedFacilities: Boolean = false
    var dedicatedFryer: Boolean = false
    var openNow: Boolean = false
    var tagIds: Set<Long> = emptySet()
    var locationContext: LocationContext? = null
    var locationString: String? = null
    var sortBy: String? = null

    /**
     * The query as shown above the results; null when there is none.
     */
    fun getDisplayString(): String? = query?.trim()?.takeIf { it.isNotEmpty() }
}
