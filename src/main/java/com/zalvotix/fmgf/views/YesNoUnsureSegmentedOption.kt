/*
 * Holds one labelled row's mutable YesNoUnsure selection, with optional search matches and
 * priority.
 */
package com.zalvotix.fmgf.views

data class YesNoUnsureSegmentedOption(
    val id: Long,
    var selection: YesNoUnsure,
    val label: String,
    val searchMatches: List<String> = emptyList(),
    val priority: Int = 0
)
