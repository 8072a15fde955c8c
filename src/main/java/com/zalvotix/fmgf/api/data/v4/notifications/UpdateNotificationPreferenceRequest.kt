/*
 * Carries one preference id together with the enabled value to set for it.
 */
package com.zalvotix.fmgf.api.data.v4.notifications

data class UpdateNotificationPreferenceRequest(
    val id: Int,
    val enabled: Boolean,
)
