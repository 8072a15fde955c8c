package com.zalvotix.fmgf.api.data

import java.io.Serializable

/**
 * key is "closed" or "temporarily_closed" (compared ignoring case); any other key leaves the name
 * as it is.
 */
data class BusinessStatus(
    val key: String?,
) : Serializable
