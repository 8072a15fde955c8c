/*
 * Pairs an optional preferences prompt with a nullable list of NotificationRef summaries.
 */
package com.zalvotix.fmgf.api.data.v4.notifications

data class Notifications(
    val preferencesPrompt: String?,
    val notifications: List<NotificationRef>?,
)
