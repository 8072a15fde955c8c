/*
 * Packages a delete action for a custom pin as a no-argument function, so it can be passed
 * wherever a () -> Unit is expected.
 */
package com.zalvotix.fmgf.fragments

import android.content.Context

import androidx.compose.runtime.MutableState

import com.zalvotix.fmgf.api.data.LocalBookmarksListPlaceOfInterest

class CustomPinDeleteAction(
    private val viewModel: CollectionDetailsViewModel,
    private val context: Context,
    private val fragment: AbstractFragment,
    private val pin: LocalBookmarksListPlaceOfInterest,
    private val menuExpanded: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Closes the menu before the view model deletes the pin.
        menuExpanded.value = false
        viewModel.deleteCustomPin(context, fragment, pin)
    }
}
