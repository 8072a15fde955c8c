package com.zalvotix.fmgf.api.data

import java.io.Serializable

/**
 * The warning row is tappable only when url is present.
 */
data class BusinessWarning(
    val title: String?,
    val message: String?,
    val url: String?,
) : Serializable
