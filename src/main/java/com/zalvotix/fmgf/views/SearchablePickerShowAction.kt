/*
 * Function object that forwards each invocation, unchanged, to the wrapped show callback.
 */
package com.zalvotix.fmgf.views

internal class SearchablePickerShowAction(private val show: () -> Unit) : () -> Unit {
    override fun invoke() {
        show()
    }
}
