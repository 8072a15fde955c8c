package com.zalvotix.fmgf.api.data.v4.discover

import com.zalvotix.fmgf.api.data.v4.ResizableImage
import com.zalvotix.fmgf.api.data.v4.UserRef

/**
 * A community post: a photo post when photo is present, otherwise a text post. text is the
 * caption of a photo post. The call to action shows only with both its text and its url;
 * tagsLabel, when present, opens the post's tags.
 */
data class Post(
    val id: Long,
    val user: UserRef,
    val text: String?,
    val photo: ResizableImage?,
    val tagsLabel: String?,
    val callToAction: String?,
    val callToActionUrl: String?,
    val numComments: Int?,
    val shareUrl: String?,
    val createdAt: Long?,
)
