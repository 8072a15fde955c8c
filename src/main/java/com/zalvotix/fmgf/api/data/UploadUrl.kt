package com.zalvotix.fmgf.api.data

/**
 * Absolute URL that a photo is then uploaded to.
 */
data class UploadUrl(
    val url: String?,
)
