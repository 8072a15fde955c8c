package com.zalvotix.fmgf.api.data.v4.local

/**
 * Registers (or removes) this device's push notification token.
 */
data class UserPushNotificationTokenRequest(
    val token: String,
)
