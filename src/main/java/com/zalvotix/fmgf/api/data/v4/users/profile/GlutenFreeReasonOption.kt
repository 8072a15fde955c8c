package com.zalvotix.fmgf.api.data.v4.users.profile

/**
 * Why gluten-free is eaten.
 */
data class GlutenFreeReasonOption(
    val id: Int,
    val label: String,
)
