package com.zalvotix.fmgf.views

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.material.Checkbox
import androidx.compose.material.Divider
import androidx.compose.material.ExtendedFloatingActionButton
import androidx.compose.material.FabPosition
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvotix.fmgf.views.ui.theme.defaultBackground
import com.zalvotix.fmgf.views.ui.theme.primaryRed

private const val ADD_COLLECTION_REQUEST = 234536
private const val BUSINESS_ID = "business_id"
private const val NOTES_REQUEST = 56644

@Composable
internal fun AddToCollectionView(model: AddToCollectionViewModel) {
    val scaffoldState = rememberScaffoldState()
    val context = LocalContext.current
    // Starts as false, so the button icon shows the idle state until the model reports a save.
    val saving by model.saving.observeAsState(false)
    val options by model.options.observeAsState(listOf())
    AlertMessage(model)
    Scaffold(
        scaffoldState = scaffoldState,
        topBar = {
            TopAppBar(
                title = { topBarTitle() },
                actions = { topBarActions(model, context) })
        },
        floatingActionButton = {
            if (options.isNotEmpty()) {
                // The button appears only once there are options, so it cannot be tapped while the
                // list is loading or empty.
                ExtendedFloatingActionButton(
                    text = { fabText() },
                    onClick = { fabOnClick(model, context) },
                    icon = { fabIcon(saving) },
                    backgroundColor = primaryRed
                )
            }
        },
        floatingActionButtonPosition = FabPosition.Center,
        isFloatingActionButtonDocked = true
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .padding(innerPadding)
                .background(defaultBackground)
        ) {
            // An error message takes precedence over loading. Loading starts as "Loading..."
            // rather than blank, so the list appears only after the model posts a blank loading
            // message and no error.
            val errorMessage by model.errorMessage.observeAsState("")
            val loadingMessage by model.loadingMessage.observeAsState("Loading...")
            when {
                errorMessage.isNotBlank() -> ErrorMessage(message = errorMessage)
                loadingMessage.isNotBlank() -> LoadingMessage(message = loadingMessage)
                else -> OptionsList(model = model)
            }
        }
    }
}

@Composable
private fun OptionsList(model: AddToCollectionViewModel) {
    val options by model.options.observeAsState(listOf())
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 22.dp, end = 16.dp, bottom = 100.dp)
        ) {
            Column(
                modifier = Modifier
                    .padding(vertical = 16.dp)
                    .clip(shape = RoundedCornerShape(4.dp))
                    .background(Color.White)
                    .fillMaxWidth()
            ) {
                // Dividers go between rows only, never after the last one. An empty list draws an
                // empty white card.
                options.forEachIndexed { index, option ->
                    OptionView(option = option, model = model)
                    if (index < options.size - 1) Divider()
                }
            }
        }
    }
}

@Composable
private fun AlertMessage(model: AddToCollectionViewModel) {
    val errorMessage by model.alertMessage.observeAsState("")
    // The dialog stays up while the message is non-blank. Dismissing it sets the message to empty,
    // which removes the dialog on the next recomposition.
    if (errorMessage.isNotBlank()) {
        AlertDialog(
            onDismissRequest = {
                model.alertMessage.value = ""
            },
            confirmButton = {
                Button(
                    onClick = {
                        alertButtonClick(model)
                    }
                ) {
                    alertButtonContent(model)
                }
            },
            text = {
                Text(text = errorMessage)
            }
        )
    }
}

@Composable
internal fun OptionView(option: BookmarkOption, model: AddToCollectionViewModel) {
    val context = LocalContext.current
    val saving by model.saving.observeAsState(false)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 6.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weight makes the text column take the remaining width, which keeps the checkbox at
        // the row's end.
        Column(
            modifier = Modifier.weight(1f, fill = true),
            verticalArrangement = Arrangement.spacedBy(2.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(option.name)
            Text(option.subtitle, color = Color.Gray, fontSize = 12.sp)
            // Only enabled options get a notes box. Null or blank notes show the "Add a note?"
            // prompt instead.
            if (option.enabled) {
                // Because clickable comes before padding, the touch area also covers the vertical
                // padding around the border.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            model.onNotesTapped(context = context, option = option)
                        }
                        .padding(vertical = 2.dp)
                        .clip(RoundedCornerShape(2.dp))
                        .border(BorderStroke(1.dp, Color.Gray))
                ) {
                    Text(
                        option.notes?.takeIf { it.isNotBlank() } ?: "Add a note?",
                        modifier = Modifier.padding(4.dp),
                        color = Color.Gray,
                        fontSize = 12.sp
                    )
                }
            }
        }
        // Disabled while saving, so no new change can start during a save.
        Checkbox(
            checked = option.enabled,
            onCheckedChange = { model.optionUpdated(option, it) },
            enabled = !saving
        )
    }
}
