package com.zalvotix.fmgf.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ExtendedFloatingActionButton
import androidx.compose.material.FabPosition
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import com.zalvotix.fmgf.views.ui.theme.defaultBackground
import com.zalvotix.fmgf.views.ui.theme.primaryRed

private const val NOTES = "notes"
@Composable
fun BookmarkNotesView(model: BookmarkNotesViewModel) {
    val scaffoldState = rememberScaffoldState()
    val context = LocalContext.current
    // The initial value is used until the LiveData emits, so the icon shows a check rather than a
    // spinner before the first update.
    val saving by model.saving.observeAsState(initial = false)
    AlertMessage(model)
    // Starting from an empty string keeps the delete action hidden until notes with visible text
    // arrive.
    val notes by model.notes.observeAsState(initial = "")

    Scaffold(scaffoldState = scaffoldState,
        topBar = {
            TopAppBar(
                title = { Text("Notes") },
                actions = {
                    if(notes.isNotBlank())
                        IconButton(
                            onClick = { model.deleteNotes(context) },
                            content = { Icon(Icons.Filled.Delete, contentDescription = "Delete notes") }
                        )
                }
            )
        },
        floatingActionButton = { ExtendedFloatingActionButton(
            text = { Text("Save") },
            onClick = { model.save(context) },
            icon = {
                if(saving)
                    CircularProgressIndicator(color = Color.White)
                else
                    Icon(Icons.Filled.Check, contentDescription = null)
            },
            backgroundColor = primaryRed
        ) },
        floatingActionButtonPosition = FabPosition.End,
        isFloatingActionButtonDocked = true
    ) { innerPadding ->
        Box(
            modifier = Modifier.padding(innerPadding),
            contentAlignment = Alignment.TopStart
        ) {
            // The 100dp bottom padding keeps the end of the field from sitting under the floating
            // Save button.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .background(defaultBackground)
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 100.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // The field shows only what model.notes holds, so typed text appears once
                // onNotesUpdated changes that LiveData.
                BasicTextField(
                    value = notes,
                    onValueChange = { model.onNotesUpdated((it)) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight()
                        .padding(top = 12.dp)
                        .background(Color.White)
                        .padding(10.dp),
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.Sentences,
                        autoCorrect = false
                    )
                )
            }
        }
    }
}

@Composable
private fun AlertMessage(model: BookmarkNotesViewModel) {
    // A blank message, including the initial empty string, means no dialog is shown.
    val errorMessage by model.alertMessage.observeAsState("")
    if(errorMessage.isNotBlank()) {
        // Both dismissing and the button reset the message to an empty string, which removes the
        // dialog on the next recomposition. Setting value directly is done from UI callbacks,
        // which run on the main thread.
        AlertDialog(
            onDismissRequest = { model.alertMessage.value = "" },
            confirmButton = { Button( onClick = { model.alertMessage.value = "" }) { Text("Dismiss") } },
            text = { Text(errorMessage) }
        )
    }
}
