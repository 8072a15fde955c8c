/*
 * Holds one notification's content, link and action label; only id is non-null, every other field
 * is optional.
 */
package com.zalvotix.fmgf.api.data.v4.notifications

data class NotificationDetails(
    val id: Long,
    val title: String?,
    val message: String?,
    val profilePictureUrl: String?,
    val photoUrl: String?,
    val url: String?,
    val actionLabel: String?,
    val createdAt: Long?,
)
