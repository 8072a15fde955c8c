/*
 * Binds a fixed index to an update callback, so each single YesNoUnsure choice becomes an (index,
 * value) call.
 */
package com.zalvotix.fmgf.views

internal class SearchablePickerUpdateHandler(
    private val onUpdated: (Int, YesNoUnsure) -> Unit,
    private val index: Int,
) : (YesNoUnsure) -> Unit {
    override fun invoke(it: YesNoUnsure) {
        onUpdated(index, it)
    }
}
