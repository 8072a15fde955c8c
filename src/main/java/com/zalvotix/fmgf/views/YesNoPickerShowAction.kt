/*
 * Function object that forwards each invocation to the wrapped show callback.
 */
package com.zalvotix.fmgf.views

internal class YesNoPickerShowAction(private val show: () -> Unit) : () -> Unit {
    override fun invoke() {
        show()
    }
}
