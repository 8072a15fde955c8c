package com.zalvotix.fmgf.api.data

import com.zalvotix.fmgf.api.data.v4.ResizableImage

/**
 * Header of a collection. A missing editable counts as false; sharedBy is the owner of a
 * collection shared with the user.
 */
data class LocalBookmarksListDetails(
    val id: Long,
    val name: String,
    val description: String?,
    val editable: Boolean?,
    val featuredImage: ResizableImage?,
    val numFollowers: Int?,
    val shareUrl: String?,
    val sharedBy: UserRef?,
)
