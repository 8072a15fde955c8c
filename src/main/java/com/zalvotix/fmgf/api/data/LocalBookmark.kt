package com.zalvotix.fmgf.api.data

import java.io.Serializable

/**
 * A business saved in a collection, with the notes kept for it there.
 */
data class LocalBookmark(
    val business: BusinessRef,
    val notes: String?,
) : Serializable
