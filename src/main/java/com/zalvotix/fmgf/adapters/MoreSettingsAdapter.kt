/*
 * Lists two history-clearing rows under a "History" header and sends a tap to the matching
 * MoreSettingsHandler call through the row-position map. Nothing calls update() from init, so the
 * owner must call it before the list has any rows.
 */
package com.zalvotix.fmgf.adapters

import android.content.Context

class MoreSettingsAdapter(context: Context, private val handler: MoreSettingsHandler) : MyBaseAdapter(context) {

    private enum class MoreSettingsAction {
        CLEAR_SEARCH_HISTORY,
        CLEAR_ADDRESS_HISTORY
    }

    /**
     * Row position to action; rebuilt with the rows on every update.
     */
    private val actions = HashMap<Int, MoreSettingsAction>()

    fun update() {
        actions.clear()
        clearRows()

        addSectionHeader("History")
        addRow(getTitleTextViewNoIcon("Clear Search History", "Forget the searches you have made"))
        actions[count - 1] = MoreSettingsAction.CLEAR_SEARCH_HISTORY
        addRow(getTitleTextViewNoIcon("Clear Address History", "Forget the places you have searched from"))
        actions[count - 1] = MoreSettingsAction.CLEAR_ADDRESS_HISTORY

        notifyDataSetChanged()
    }

    override fun rowTapped(row: Int) {
        when (actions[row]) {
            MoreSettingsAction.CLEAR_SEARCH_HISTORY -> handler.clearSearchHistory()
            MoreSettingsAction.CLEAR_ADDRESS_HISTORY -> handler.clearAddressHistory()
            // The header row has no action and ignores taps.
            null -> {}
        }
    }
}
