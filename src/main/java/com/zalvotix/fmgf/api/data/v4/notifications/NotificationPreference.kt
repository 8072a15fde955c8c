/*
 * Holds one switchable notification setting; its id and enabled fields have the same types as
 * UpdateNotificationPreferenceRequest's.
 */
package com.zalvotix.fmgf.api.data.v4.notifications

data class NotificationPreference(
    val id: Int,
    val label: String,
    val description: String?,
    val enabled: Boolean,
)
