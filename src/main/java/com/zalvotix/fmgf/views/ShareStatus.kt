package com.zalvotix.fmgf.views

/**
 * Who can see a collection; sent to the server as the lowercase name.
 */
enum class ShareStatus(val display: String, val description: String) {
    PRIVATE("Private", "Only you can see this collection."),
    PUBLIC("Public", "Anyone can see and follow this collection."),
}
