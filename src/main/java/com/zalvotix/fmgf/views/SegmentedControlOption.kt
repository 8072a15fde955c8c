package com.zalvotix.fmgf.views

/**
 * An option of a segmented control, shown by its display text.
 */
interface SegmentedControlOption {
    val display: String
}
