package com.zalvotix.fmgf.api.data.v4.users.profile

/**
 * The year in review, or the message shown instead of it.
 */
data class ProfileYearWrappedResponse(
    val wrapped: ProfileYearWrapped?,
    val errorMessage: String?,
)
