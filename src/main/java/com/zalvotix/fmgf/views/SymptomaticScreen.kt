/*
 * Shows a single-choice picker for a symptomatic selection and saves the chosen option through a
 * view model. SymptomaticScreen creates the SymptomaticViewModel from the selection, API service
 * and notifier, then passes it to AlertMessage and SymptomaticView, so all three read and write
 * the same LiveData fields. Picking a dropdown item writes its name into selected, and the
 * floating button calls saveSelection. The saving and alertMessage fields drive the button icon
 * and the dialog, and a dialog is cleared only by writing an empty string back into alertMessage.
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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.zalvotix.fmgf.api.data.v4.users.profile.SymptomaticSelection
import com.zalvotix.fmgf.api.service.APIServiceV4
import com.zalvotix.fmgf.views.ui.theme.defaultBackground
import com.zalvotix.fmgf.views.ui.theme.primaryRed

@Composable
fun SymptomaticScreen(
    selection: SymptomaticSelection,
    api: APIServiceV4,
    notifier: RefreshProfileNotifier
) {
    val scaffoldState = rememberScaffoldState()

    // The factory is rebuilt on every recomposition, but viewModel only uses it when no
    // SymptomaticViewModel exists yet in the current ViewModelStoreOwner, so different selection,
    // api or notifier arguments passed later do not reach a view model that already exists.
    val factory = MySymptomaticViewModelFactory(selection, api, notifier)
    val symptomaticViewModel: SymptomaticViewModel = viewModel(factory = factory)
    // AlertMessage is called outside the Scaffold, so its dialog covers the whole screen whenever
    // alertMessage holds non-blank text.
    AlertMessage(symptomaticViewModel)

    // Stays false until the LiveData emits, so the button shows the check icon before any save has
    // begun.
    val saving by symptomaticViewModel.saving.observeAsState(false)

    Scaffold (
        scaffoldState = scaffoldState,
        topBar = { },
        floatingActionButton = {
            ExtendedFloatingActionButton(
                text = { },
                onClick = {
                    symptomaticViewModel.saveSelection()
                },
                icon = {
                    if (saving) {
                        // Shrinks the indicator to 70 percent of its size inside the icon slot.
                        CircularProgressIndicator(strokeWidth = 3.dp, modifier = Modifier.scale(0.7f))
                    }
                    else {
                        Icon(Icons.Filled.Check, contentDescription = "")
                    }
                },
                backgroundColor = primaryRed
            )
        },
        floatingActionButtonPosition = FabPosition.End,
        isFloatingActionButtonDocked = true
    ) {
        Column (
            modifier = Modifier.padding(it)
        ) {
            SymptomaticView(symptomaticViewModel)
        }
    }
}

/**
 * Reads and writes the view model's selected LiveData directly, and the options come from
 * selection.options, whose name values are what gets stored.
 */
@Composable
private fun SymptomaticView(symptomaticViewModel: SymptomaticViewModel) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(defaultBackground)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 26.dp, end = 26.dp, top = 22.dp, bottom = 40.dp)
            ) {
                // Shows an empty label until selected emits a value.
                val selected by symptomaticViewModel.selected.observeAsState("")
                // Whether the menu is open is kept only in this composable and not in the view
                // model, so it resets to closed when the composable leaves composition.
                var selectedExpanded by remember { mutableStateOf(false) }
                // Modifier order matters here. Clickable comes before the first padding, so the
                // tap area includes the 20 dp above and below the white card, while clip,
                // background and the inner 16 dp padding shape only the card itself.
                Box (
                    modifier = Modifier
                        .clickable {
                            selectedExpanded = !selectedExpanded
                        }
                        .padding(vertical = 20.dp)
                        .fillMaxWidth()
                        .clip(shape = RoundedCornerShape(4.dp))
                        .background(Color.White)
                        .padding(16.dp)
                ) {
                    Box {
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text(text = selected, fontSize = 18.sp)
                            Icon(
                                Icons.Filled.ArrowDropDown,
                                contentDescription = ""
                            )
                        }
                        // The inner Box anchors the menu to the label row, and tapping outside the
                        // menu closes it through onDismissRequest.
                        DropdownMenu(
                            expanded = selectedExpanded,
                            onDismissRequest = { selectedExpanded = false })
                        {
                            // Each item writes its option name into selected, which recomposes the
                            // label above, and then closes the menu.
                            symptomaticViewModel.selection.options.forEach { option ->
                                DropdownMenuItem(
                                    onClick = {
                                        symptomaticViewModel.selected.value = option.name
                                        selectedExpanded = false
                                    }
                                ) { Text(text = option.name) }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Shows a modal dialog for any non-blank alertMessage. Dismissing it or pressing its button writes
 * an empty string, which fails the isNotBlank check on the next recomposition and removes the
 * dialog.
 */
@Composable
fun AlertMessage(viewModel: SymptomaticViewModel) {
    val alertMessage by viewModel.alertMessage.observeAsState("")

    // Whitespace-only messages count as blank, so a value such as " " shows no dialog and is not
    // cleared here.
    if (alertMessage.isNotBlank()) {
        AlertDialog(onDismissRequest = {
            viewModel.alertMessage.value = ""
        },
            confirmButton = {
                Button(
                    onClick = {
                        viewModel.alertMessage.value = ""
                    }
                ) {}
            },
            text = { Text(alertMessage) })
    }
}
