/*
 * Notification summary; compared with NotificationDetails it adds status and drops url and
 * actionLabel.
 */
package com.zalvotix.fmgf.api.data.v4.notifications

data class NotificationRef(
    val id: Long,
    val title: String?,
    val message: String?,
    val profilePictureUrl: String?,
    val photoUrl: String?,
    val status: String?,
    val createdAt: Long?,
)
