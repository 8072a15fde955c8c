/*
 * Callbacks for the two history-clearing rows of MoreSettingsAdapter.
 */
package com.zalvotix.fmgf.adapters

interface MoreSettingsHandler {
    fun clearAddressHistory()
    fun clearSearchHistory()
}
