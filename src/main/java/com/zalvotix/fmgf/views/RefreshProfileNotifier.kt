package com.zalvotix.fmgf.views

/**
 * Told by the profile field screens after a saved change, so the profile screen reloads.
 */
interface RefreshProfileNotifier {
    fun refreshProfile()
}
