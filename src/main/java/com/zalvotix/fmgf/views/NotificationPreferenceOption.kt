package com.zalvotix.fmgf.views

/**
 * One push notification setting as the notifications screen shows it.
 */
data class NotificationPreferenceOption(
    val id: Int,
    val label: String,
    val description: String?,
    val enabled: Boolean,
)
