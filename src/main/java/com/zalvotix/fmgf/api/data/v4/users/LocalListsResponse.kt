package com.zalvotix.fmgf.api.data.v4.users

import com.zalvotix.fmgf.api.data.v4.local.lists.ListRef

/**
 * The collections a user has made visible.
 */
data class LocalListsResponse(
    val lists: List<ListRef>?,
)
