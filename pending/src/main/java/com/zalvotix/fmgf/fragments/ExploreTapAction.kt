/*
 * Tap handler that collapses the header through its shared state, then switches the fragment to a
 * new ExploreCollectionsFragment.
 */
package com.zalvotix.fmgf.fragments

import androidx.compose.runtime.MutableState

internal class ExploreTapAction(
    private val fragment: AbstractFragment,
    private val headerExpanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        headerExpanded.value = false
        fragment.switchFragment(ExploreCollectionsFragment.newInstance())
    }
}
