/*
 * Bundles one business id with a list of per-list bookmark updates.
 */
package com.zalvotix.fmgf.api.data

data class LocalBookmarkUpdateRequest(
    val businessId: Long,
    val updates: List<LocalBookmarkUpdate>,
)
