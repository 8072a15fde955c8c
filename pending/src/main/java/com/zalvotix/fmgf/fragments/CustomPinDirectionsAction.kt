/*
 * Packages a get-directions action for a custom pin as a no-argument function that can be used as
 * a () -> Unit.
 */
package com.zalvotix.fmgf.fragments

import android.content.Context

import androidx.compose.runtime.MutableState

import com.zalvotix.fmgf.api.data.LocalBookmarksListPlaceOfInterest

class CustomPinDirectionsAction(
    private val viewModel: CollectionDetailsViewModel,
    private val context: Context,
    private val pin: LocalBookmarksListPlaceOfInterest,
    private val menuExpanded: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Collapses the menu first, then asks the view model for directions to the pin.
        menuExpanded.value = false
        viewModel.getDirectionsToCustomPin(context, pin)
    }
}
