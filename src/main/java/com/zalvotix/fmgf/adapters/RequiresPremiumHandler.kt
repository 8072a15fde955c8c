package com.zalvotix.fmgf.adapters

/**
 * Told when the user picks something that only premium users get; sourceId names the paywall's
 * source.
 */
interface RequiresPremiumHandler {
    fun requiresPremium(sourceId: String)
}
