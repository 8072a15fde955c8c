/*
 * Adapts a two-argument update callback by passing the stored index along with each YesNoUnsure
 * value it receives.
 */
package com.zalvotix.fmgf.views

internal class YesNoPickerUpdateHandler(
    private val onUpdated: (Int, YesNoUnsure) -> Unit,
    private val index: Int,
) : (YesNoUnsure) -> Unit {
    override fun invoke(it: YesNoUnsure) {
        onUpdated(index, it)
    }
}
