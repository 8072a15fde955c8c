/*
 * Holds an optional message together with a non-null list of list references.
 */
package com.zalvotix.fmgf.api.data.v4.local.lists

data class ExploreResponse(val message: String?, val lists: List<ListRef>)
