package com.zalvotix.fmgf.api.data.v4.local

/**
 * The places the user suggested, newest first.
 */
data class SuggestionRefResults(
    val results: List<SuggestionRef>,
)
