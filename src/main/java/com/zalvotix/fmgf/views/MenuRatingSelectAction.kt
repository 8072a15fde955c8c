/*
 * Selection callback that passes the chosen menu rating to the view model, then toggles the shared
 * dropdown visibility flag.
 */
package com.zalvotix.fmgf.views

import androidx.compose.runtime.MutableState

import com.zalvotix.fmgf.viewmodels.LocalReviewGlutenFreeMenuRating

internal class MenuRatingSelectAction(
    private val viewModel: AddLocalReviewViewModel,
    private val item: LocalReviewGlutenFreeMenuRating,
    private val showDropdown: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        viewModel.onMenuRatingUpdated(item)

        // This flips the flag rather than clearing it, so it closes the menu only if the menu was
        // open.
        showDropdown.value = !showDropdown.value
    }
}
