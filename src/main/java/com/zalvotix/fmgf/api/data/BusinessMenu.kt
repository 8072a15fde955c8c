package com.zalvotix.fmgf.api.data

import java.io.Serializable

/**
 * Summary of the gluten-free menu, shown as one title and message row.
 */
data class BusinessMenu(
    val label: String?,
    val message: String?,
) : Serializable
