package com.zalvotix.fmgf.api.data.v4.discover

import com.zalvotix.fmgf.api.data.v4.ResizableImage
import com.zalvotix.fmgf.api.data.v4.UserRef

/**
 * Local related photo
 *
 * @param id photo id
 * @param user user to whom the photo belongs
 * @param localEstablishment details of the related local establishment
 * @param numLikes total number of users liking this photo
 * @param liked whether the current user liked the photo
 * @param photo photos urls at different sizes
 * @param caption optional caption describing the photo
 * @param shareUrl url of the share info page to be shared
 * @param createdAt when the photo was created
 */
data class LegacyLocalPhoto(
    val id: Long,
    val user: UserRef,
    val localEstablishment: DiscoverLocalEstablishmentRef,
    val numLikes: Int?,
    val liked: Boolean?,
    val photo: ResizableImage,
    val caption: String?,
    val shareUrl: String?,
    val createdAt: Long?
)
