/*
 * Writes each new query string straight into the shared mutable state, replacing the previous
 * value.
 */
package com.zalvotix.fmgf.views

import androidx.compose.runtime.MutableState

internal class SearchableQueryChangeHandler(
    private val query: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        query.value = it
    }
}
