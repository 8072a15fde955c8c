package com.zalvotix.fmgf.api.data

import java.io.Serializable

/**
 * A link of the business. Titles such as "Website" and "Menu URL" are looked up ignoring case;
 * urlDisplay is the shorter text shown under the title.
 */
data class BusinessMoreInfo(
    val title: String?,
    val url: String,
    val urlDisplay: String?,
) : Serializable
