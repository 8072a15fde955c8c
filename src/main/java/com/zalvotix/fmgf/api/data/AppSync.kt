package com.zalvotix.fmgf.api.data

/**
 * Answer of the start-up sync. forceLogout true signs the user out; displayTags, when present,
 * replace the locally stored tags.
 */
data class AppSync(
    val forceLogout: Boolean?,
    val email: String?,
    val celiac: Boolean?,
    val profilePictureUrl: String?,
    val displayTags: List<DisplayTag>?,
)
