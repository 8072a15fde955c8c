/*
 * Builds a Compose screen for editing one profile text value held in an
 * EditProfileTextFieldViewModel. The scaffold reads the view model's LiveData (saving,
 * currentValue, alertMessage) through observeAsState, so each new value recomposes the part that
 * reads it. Keystrokes go to onValueUpdated, the save button calls save with the current Context,
 * and a nonblank alertMessage opens a dialog that closes by writing "" back. The view model holds
 * the screen's state; apart from the remembered scaffold state, the composables keep none of their
 * own.
 */
package com.zalvotix.fmgf.views

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ExtendedFloatingActionButton
import androidx.compose.material.FabPosition
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvotix.fmgf.views.ui.theme.defaultBackground
import com.zalvotix.fmgf.views.ui.theme.primaryRed

@Composable
private fun AlertMessage(model: EditProfileTextFieldViewModel) {
    // The initial value "" means no dialog is shown until the LiveData emits a nonblank message.
    val message by model.alertMessage.observeAsState("")

    // Whitespace-only messages such as "  " also show nothing. Dismissing and confirming both set
    // "", so the next recomposition removes the dialog.
    if (message.isNotBlank()) {
        AlertDialog(
            onDismissRequest = { model.alertMessage.value = "" },
            text = { Text(text = message) },
            confirmButton = { Button(onClick = alertMessageConfirm(model)) { Text("Ok") } },
        )
    }
}

@Composable
fun EditProfileTextFieldScaffold(viewModel: EditProfileTextFieldViewModel) {
    val scaffoldState = rememberScaffoldState()
    // Defaults to false, so the check icon shows until the LiveData has a value.
    val saving by viewModel.saving.observeAsState(false)
    val context = LocalContext.current

    // Composed before the Scaffold on every recomposition, but it draws a dialog only while the
    // message is nonblank.
    AlertMessage(viewModel)

    Scaffold(
        scaffoldState = scaffoldState,
        floatingActionButton = {
            ExtendedFloatingActionButton(
                text = { SaveFabText(viewModel) },
                onClick = saveFabOnClick(viewModel, context),
                icon = { SaveFabIcon(saving) },
                backgroundColor = primaryRed,
            )
        },
        floatingActionButtonPosition = FabPosition.End,
        topBar = { TopAppBar(title = { EditProfileTopBarTitle(viewModel) }) },
        isFloatingActionButtonDocked = true,
        content = {
            Box(Modifier.padding(it)) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight()
                        .background(defaultBackground)
                        .padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 48.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Label
                    Text(
                        text = viewModel.label,
                        fontWeight = FontWeight.Bold,
                    )
                    // Help text (if present)
                    if (viewModel.helpText.isNotEmpty()) {
                        Text(
                            text = viewModel.helpText,
                            modifier = Modifier.padding(top = 6.dp),
                            color = Color.DarkGray,
                            fontSize = 12.sp,
                        )
                    }
                    // User input field
                    val currentValue by viewModel.currentValue.observeAsState("")
                    // Multiline types get up to 5 visible lines and all others get 1. This limits
                    // the field's height only; singleLine stays false below.
                    val maxLines = if (viewModel.type.multiline) 5 else 1
                    // The field shows currentValue from the view model, not local state. Each edit
                    // is sent to onValueUpdated, and the new text appears only after the view
                    // model updates currentValue.
                    BasicTextField(
                        value = currentValue,
                        onValueChange = editProfileValueChange(viewModel),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 18.dp)
                            .background(Color.White)
                            .padding(14.dp),
                        keyboardOptions = viewModel.type.keyboardOptions,
                        singleLine = false,
                        maxLines = maxLines,
                    )
                }
            }
        }
    )
}

@Composable
private fun EditProfileTopBarTitle(viewModel: EditProfileTextFieldViewModel) {
    Text("Edit ${viewModel.label}")
}

@Composable
private fun SaveFabText(viewModel: EditProfileTextFieldViewModel) {
    Text(viewModel.saveButtonLabel)
}

/**
 * While saving, the spinner takes the check icon's place.
 */
@Composable
private fun SaveFabIcon(saving: Boolean) {
    if (saving) {
        CircularProgressIndicator(color = Color.White)
    } else {
        Icon(Icons.Filled.Check, contentDescription = null)
    }
}

/**
 * The returned lambda captures the Context that LocalContext supplied during composition and
 * passes it to save on every click.
 */
private fun saveFabOnClick(viewModel: EditProfileTextFieldViewModel, context: Context): () -> Unit = {
    viewModel.save(context)
}

/**
 * Resetting the message to "" closes the dialog.
 */
private fun alertMessageConfirm(model: EditProfileTextFieldViewModel): () -> Unit = {
    model.alertMessage.value = ""
}

/**
 * BasicTextField calls this with the whole new text after each edit, not just the changed
 * characters.
 */
private fun editProfileValueChange(viewModel: EditProfileTextFieldViewModel): (String) -> Unit = {
    viewModel.onValueUpdated(it)
}
