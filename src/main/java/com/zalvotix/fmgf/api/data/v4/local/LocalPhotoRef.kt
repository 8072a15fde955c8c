/*
 * Pairs a numeric id with a non-null ResizableImage photo.
 */
package com.zalvotix.fmgf.api.data.v4.local

import com.zalvotix.fmgf.api.data.v4.ResizableImage

data class LocalPhotoRef(
    val id: Long,
    val photo: ResizableImage
)
