/*
 * Three-way answer whose boolValue is null for UNSURE; sortable ranks Yes 1, No 2, and Unsure 10,
 * so Unsure comes last.
 */
package com.zalvotix.fmgf.views

enum class YesNoUnsure(override val display: String, val boolValue: Boolean?) : SegmentedControlOption {
    YES("Yes", true),
    UNSURE("Unsure", null),
    NO("No", false),
    ;

    fun sortable() = when (this) {
        YES -> 1
        UNSURE -> 10
        NO -> 2
    }
}
