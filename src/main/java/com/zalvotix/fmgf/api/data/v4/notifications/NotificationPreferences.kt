/*
 * Wraps NotificationPreference entries; the list may be null as well as empty.
 */
package com.zalvotix.fmgf.api.data.v4.notifications

data class NotificationPreferences(
    val preferences: List<NotificationPreference>?,
)
