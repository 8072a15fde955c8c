/*
 * Carries only a nullable error message and no other result data.
 */
package com.zalvotix.fmgf.api.data

data class LocalBookmarkUpdateResponse(
    val errorMessage: String?,
)
