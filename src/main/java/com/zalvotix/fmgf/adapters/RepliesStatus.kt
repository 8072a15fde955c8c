package com.zalvotix.fmgf.adapters

/**
 * Whether a comment's replies are hidden, being fetched or shown under it.
 */
enum class RepliesStatus {
    NONE,
    FETCHING,
    SHOWING,
}
