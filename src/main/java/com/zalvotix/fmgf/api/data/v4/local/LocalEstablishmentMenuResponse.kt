package com.zalvotix.fmgf.api.data.v4.local

import com.zalvotix.fmgf.api.data.v4.common.LabeledList
import com.zalvotix.fmgf.api.data.v4.common.LabeledMessage

/**
 * Everything known about a place's gluten-free menu; each section may be missing.
 */
data class LocalEstablishmentMenuResponse(
    val messages: List<LabeledMessage>?,
    val menuPhotos: List<LocalPhotoRef>?,
    val foodPhotos: List<LocalPhotoRef>?,
    val links: List<LocalMenuLink>?,
    val reviews: List<LocalEstablshmentMenuRow>?,
    val moreInfo: List<LabeledList>?,
)
