package com.zalvotix.fmgf.api.data

/**
 * The user's collections for one business. A non-blank errorMessage is shown instead of the lists.
 */
data class LocalBookmarkDetails(
    val errorMessage: String?,
    val lists: List<LocalBookmarkListOption>?,
)
