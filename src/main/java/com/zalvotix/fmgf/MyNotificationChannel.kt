/*
 * Pairs each notification channel id with the user-visible name that sendNotification registers on
 * Oreo and later.
 */
package com.zalvotix.fmgf

enum class MyNotificationChannel(val id: String, val channelName: String) {

    DEFAULT("misc-notif", "Miscellaneous"),

    LOCAL_REVIEW("local-review-notif", "Add a Review"),

    LOCAL_ESTABLISHMENT("local-est-notif", "Places"),

    POST("post-notify", "Posts"),

    PROFILE_WRAPPED("profile-wrapped-notif", "Profile"),

    CUSTOM("custom", "Other")

}
