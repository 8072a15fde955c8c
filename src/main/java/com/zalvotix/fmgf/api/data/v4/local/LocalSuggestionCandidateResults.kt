/*
 * Wraps a non-null list of candidates whose elements cannot be null.
 */
package com.zalvotix.fmgf.api.data.v4.local

data class LocalSuggestionCandidateResults(
    val results: List<LocalSuggestionCandidateResult>
)
