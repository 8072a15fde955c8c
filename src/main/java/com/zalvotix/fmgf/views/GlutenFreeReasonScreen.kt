/*
 * Renders a Compose screen where the user picks an identity and a gluten-free reason from two
 * dropdown menus and saves the pair. The screen gets a view model built by a factory from the
 * selection data, the API service and the notifier. It reads the view model's LiveData fields as
 * Compose state, so any change to them redraws the screen. Menu taps call selectIdentity or
 * selectReason, and the Save button calls save. A non-blank alertMessage shows a dialog, and
 * closing it clears the message.
 */
package com.zalvotix.fmgf.views

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.ExtendedFloatingActionButton
import androidx.compose.material.FabPosition
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.zalvotix.fmgf.api.data.v4.users.profile.GlutenFreeReasonSelection
import com.zalvotix.fmgf.api.service.APIServiceV4
import com.zalvotix.fmgf.views.ui.theme.DefaultBackground
import com.zalvotix.fmgf.views.ui.theme.PrimaryRed

@Composable fun GlutenFreeReasonScreen(selection: GlutenFreeReasonSelection, api: APIServiceV4, notifier: RefreshProfileNotifier) {
    val scaffoldState = rememberScaffoldState()
    // viewModel() returns the existing instance for the current ViewModelStoreOwner and uses the
    // factory only when none exists yet, so new selection, api or notifier arguments on a later
    // call do not reach a model that already exists.
    val viewModel: GlutenFreeReasonViewModel =
        viewModel(factory = MyGlutenFreeReasonViewModelFactory(selection, api, notifier))

    // The dialog opens in its own window, so calling it ahead of the Scaffold does not change the
    // screen layout.
    AlertMessage(viewModel)
    // Until the LiveData emits a value, saving reads as false and no spinner is shown.
    val saving by viewModel.saving.observeAsState(false)

    Scaffold(scaffoldState = scaffoldState,
        topBar = { TopAppBar(title = { Text("Gluten-Free Reason") }) },
        floatingActionButton = {
            ExtendedFloatingActionButton(
                text = { Text("Save") },
                onClick = { viewModel.save() },
                icon = {
                    // Progress indicator while the selection is being saved
                    if (saving) {
                        // When saving is false the icon slot stays empty, so the button shows only
                        // its text.
                        CircularProgressIndicator(modifier = Modifier.size(24.dp), color = Color.White)
                    }
                },
                backgroundColor = PrimaryRed)
        },
            floatingActionButtonPosition = FabPosition.End,
            isFloatingActionButtonDocked = true) { innerPadding -> GlutenFreeReasonView(Modifier.padding(innerPadding), viewModel) }
}

@Composable
private fun GlutenFreeReasonView(modifier: Modifier, model: GlutenFreeReasonViewModel) {
    // The outer column fills the whole area so the background colour covers the screen even when
    // the content is short.
    Column(modifier = modifier
        .fillMaxWidth()
        .fillMaxHeight()
        .background(DefaultBackground)) {
        // Scrolling keeps both pickers reachable on short screens.
        Column(
            Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
        ) {
            Column(
                modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(start = 26.dp, end = 26.dp, top = 22.dp, bottom = 40.dp)
            ) {
                // Each LiveData is read with an empty-string initial value, so the texts render
                // blank until the view model emits.
                val verb by model.verb.observeAsState("")
                val selectedIdentity by model.selectedIdentity.observeAsState("")
                // The open or closed state of each menu is held with remember, not in the view
                // model, so it resets when this composable is recreated.
                var identityExpanded = remember { mutableStateOf(false) }
                val selectedReason by model.selectedReason.observeAsState("")
                var reasonExpanded = remember { mutableStateOf(false) }

                // Because clickable comes before padding, the 20dp vertical margin also toggles
                // the menu. The clip, the white background and the inner 16dp padding draw the
                // card inside that margin.
                Box(Modifier
                    .clickable(onClick = { identityExpanded.value = !identityExpanded.value })
                    .padding(vertical = 20.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(4.dp))
                    .background(Color.White)
                    .padding(16.dp)) {
                    // The inner Box anchors the DropdownMenu to the displayed row, so the menu
                    // opens at the row's position.
                    Box {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(selectedIdentity, fontSize = 18.sp)
                            Icon(Icons.Filled.ArrowDropDown, "")
                        }
                        DropdownMenu(expanded = identityExpanded.value,
                            onDismissRequest = { identityExpanded.value = false }) {
                            // Each item shows only its label but passes the whole object to
                            // selectIdentity, then closes the menu. An empty identities list opens
                            // a menu with no items.
                            for (ident in model.selection.identities) {
                                DropdownMenuItem(onClick = {
                                    model.selectIdentity(ident)
                                    identityExpanded.value = false
                                }) { Text(ident.label) }
                            }
                        }
                    }
                }
                // The gray verb text sits between the two pickers and comes from the view model.
                Text(verb, fontSize = 14.sp, color = Color.Gray)
                Box(Modifier
                    .clickable(onClick = { reasonExpanded.value = !reasonExpanded.value })
                    .padding(vertical = 20.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(4.dp))
                    .background(Color.White)
                    .padding(16.dp)) {
                    Box {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(selectedReason, fontSize = 18.sp)
                            Icon(Icons.Filled.ArrowDropDown, "")
                        }
                        DropdownMenu(expanded = reasonExpanded.value,
                            onDismissRequest = { reasonExpanded.value = false }) {
                            // This works the same way as the identity menu, but over
                            // selection.reasons and through selectReason.
                            for (reason in model.selection.reasons) {
                                DropdownMenuItem(onClick = {
                                    model.selectReason(reason)
                                    reasonExpanded.value = false
                                }) { Text(reason.label) }
                            }
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun AlertMessage(model: GlutenFreeReasonViewModel) {
    val alertMessage by model.alertMessage.observeAsState("")
    // Whitespace-only messages also count as no alert.
    if (alertMessage.isNotBlank()) {
        // Dismissing the dialog and pressing OK both set the message to "", and the observed state
        // then removes the dialog. Setting .value directly must happen on the main thread, where
        // these click handlers already run.
        AlertDialog(onDismissRequest = { model.alertMessage.value = "" },
            confirmButton = { Button(onClick = { model.alertMessage.value = "" }) { Text("OK") } },
            text = { Text(text = alertMessage) })
    }
}
