package com.zalvotix.fmgf.fragments

import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext

// Members used here but declared elsewhere in the file:
//   private fun confirmShareValue(state: State<Boolean>): Boolean
//   private fun confirmDeleteValue(state: State<Boolean>): Boolean
//   private fun deletingValue(state: State<Boolean>): Boolean

/** Reads the pin row's state */
private fun pinRowValue(state: MutableState<Boolean>) = state.value

private fun setPinRowValue(state: MutableState<Boolean>, value: Boolean) { state.value = value }

/** Confirm dialogue for sharing a collection */
@Composable
private fun ConfirmShare(model: CollectionDetailsViewModel) {
    // The dialogue shows only while confirmShare is true, and starts false so nothing appears
    // before the first value arrives.
    if (confirmShareValue(model.confirmShare.observeAsState(initial = false))) {
        // The context is read here in composable scope because the onClick lambdas below are not
        // composable and can't read LocalContext themselves.
        val ctx = LocalContext.current
        AlertDialog(
            onDismissRequest = { model.confirmShare.value = false },
            confirmButton = {
                Button(
                    onClick = { confirmShareClick(model, ctx) }
                ) {
                    confirmShareLabel()
                }
            },
            dismissButton = {
                val colours = ButtonDefaults.buttonColors(
                    backgroundColor = Color.DarkGray, contentColor = Color.White
                )
                Button(
                    onClick = { cancelShareClick(model) },
                    colors = colours
                ) {
                    cancelShareLabel()
                }
            },
            text = {
                confirmShareText()
            }
        )
    }
}

/** Confirm dialogue for deleting a collection */
@Composable
private fun ConfirmDelete(model: CollectionDetailsViewModel, f: AbstractFragment) {
    // Both flags are observed before the check so that deleting is always subscribed, even while
    // the dialogue is hidden.
    val confirmed = model.confirmDelete.observeAsState(initial = false)
    // Both buttons are disabled while deleting is true, so a delete that is already running can't
    // be confirmed twice or cancelled midway.
    val deleting = model.deleting.observeAsState(initial = false)
    if (confirmDeleteValue(confirmed)) {
        // This is captured for the same reason as in ConfirmShare.
        val ctx = LocalContext.current
        AlertDialog(
            onDismissRequest = { model.confirmDelete.value = false },
            confirmButton = {
                Button(
                    onClick = { confirmDeleteClick(model, ctx, f) },
                    enabled = !(deletingValue(deleting))
                ) {
                    confirmDeleteLabel()
                }
            },
            dismissButton = {
                val colours = ButtonDefaults.buttonColors(
                    backgroundColor = Color.DarkGray, contentColor = Color.White
                )
                val enabled = !(deletingValue(deleting))
                Button(
                    onClick = { cancelDeleteClick(model) },
                    enabled = enabled,
                    colors = colours
                ) {
                    cancelDeleteLabel()
                }
            },
            text = {
                confirmDeleteText()
            }
        )
    }
}
