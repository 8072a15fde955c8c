package com.zalvotix.fmgf.api.data.v4.users.profile

/**
 * One answer to how symptomatic the user is.
 */
data class SymptomaticOption(
    val id: Long,
    val name: String,
)
