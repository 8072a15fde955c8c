/*
 * Shows a screen where the user picks how strictly they avoid gluten cross-contact on a stepped
 * slider, then saves the choice. The screen function builds a view model from the given selection,
 * API and notifier, and shows any alert message from it as a dialog. A floating button calls save
 * and shows a spinner while the view model's saving flag is true. The slider's position and label
 * are read from the view model, and every drag is passed back through onValueUpdated.
 */
package com.zalvotix.fmgf.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ExtendedFloatingActionButton
import androidx.compose.material.FabPosition
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.SliderDefaults
import androidx.compose.material.Slider
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.zalvotix.fmgf.api.data.v4.users.profile.CrossContaminationThreshold
import com.zalvotix.fmgf.api.service.APIServiceV4
import com.zalvotix.fmgf.views.ui.theme.defaultBackground
import com.zalvotix.fmgf.views.ui.theme.primaryRed

@Composable
fun CrossContaminationThresholdScreen(selection: CrossContaminationThreshold, api: APIServiceV4, notifier: RefreshProfileNotifier) {
    val scaffoldState = rememberScaffoldState()
    // The factory is used only when no view model of this type exists yet for the current owner,
    // so a later call with a different selection reuses the existing instance.
    val viewModel = viewModel<CrossContaminationThresholdViewModel>(
        factory = MyCrossContaminationThresholdViewModelFactory(
            selection = selection,
            api = api,
            notifier = notifier
        )
    )
    // This is called on every recomposition, so the dialog shows whenever the view model's alert
    // message turns non-blank.
    AlertMessage(viewModel = viewModel)

    // Starting from false means the button shows the check icon until the saving LiveData first
    // emits.
    val saving = viewModel.saving.observeAsState(initial = false)
    Scaffold(
        scaffoldState = scaffoldState,
        floatingActionButton = {
            ExtendedFloatingActionButton(
                icon = {
                    if (saving.value) {
                        // While a save is running, the spinner takes the icon's place. The button
                        // stays clickable, so onClick still reaches save.
                        CircularProgressIndicator(
                            color = Color.White
                        )
                    } else {
                        Icon(Icons.Filled.Check, null)
                    }
                },
                text = {},
                onClick = { viewModel.save() },
                backgroundColor = primaryRed,
            )
        },
        floatingActionButtonPosition = FabPosition.End,
        isFloatingActionButtonDocked = true,
    ) {
        CrossContaminationThresholdView(viewModel = viewModel)
    }
}

@Composable
private fun CrossContaminationThresholdView(
    viewModel: CrossContaminationThresholdViewModel,
) {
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
                    .padding(start = 26.dp, top = 22.dp, end = 26.dp, bottom = 40.dp)
            ) {
                Box(
                    modifier = Modifier
                        .padding(vertical = 20.dp)
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(4.dp))
                        .background(Color.White)
                        .padding(16.dp)
                ) {
                    // The label starts as null until the LiveData emits. The fallback below then
                    // turns it into an empty string, so the label Text is still drawn, just blank.
                    val currentOption = viewModel.currentSelection.observeAsState(null)
                    // Before the first emission, the slider sits at position 0, the first option.
                    val value = viewModel.value.observeAsState(0f)
                    // The option count sets how many stops the slider has. The float from each
                    // drag goes straight to the view model, which turns it into a selection.
                    LabeledSliderControl(
                        "How strict are you in avoiding gluten cross-contact?",
                        currentOption.value?.label ?: "",
                        viewModel.selection.options.size,
                        value.value,
                        Color.Blue,
                        showRequired = false,
                        enabled = true,
                        onValueChange = { newValue ->
                            viewModel.onValueUpdated(newValue)
                        },
                    )
                }
            }
        }
    }
}

@Composable
private fun LabeledSliderControl(
    label: String,
    currentValue: String?,
    listSize: Int,
    currentState: Float,
    color: Color,
    showRequired: Boolean,
    enabled: Boolean,
    onValueChange: (Float) -> Unit,
) {
    Column(modifier = Modifier.padding(vertical = 12.dp)) {
        Text(
            label,
            modifier = Modifier.padding(bottom = 4.dp),
            fontSize = labelFontSize,
        )
        // A null value hides the label row entirely. An empty string still takes its place in the
        // layout.
        if (currentValue != null) {
            Text(
                currentValue,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 4.dp),
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
            )
        }
        // The range runs from 0 to listSize minus 1, and steps counts only the stops between the
        // ends. For example, with 4 options the range is 0 to 3 with 2 steps, giving stops at 0,
        // 1, 2 and 3, one per option index.
        Slider(
            value = currentState,
            onValueChange = onValueChange,
            modifier = Modifier,
            enabled = enabled,
            valueRange = 0f..(listSize - 1).toFloat(),
            steps = listSize - 2,
            colors = customSliderColors(color),
        )
        if (showRequired) {
            Text(
                "Required *",
                color = Color.Red,
                fontSize = 12.sp
            )
        }
    }
}

/**
 * Disabled thumb and active track colors match the enabled ones, so turning enabled off does not
 * change how those parts look.
 */
@Composable
private fun customSliderColors(color: Color) = SliderDefaults.colors(
    thumbColor = color,
    disabledThumbColor = color,
    activeTrackColor = color,
    activeTickColor = color,
    inactiveTrackColor = Color.Gray,
    inactiveTickColor = Color.DarkGray,
    disabledActiveTrackColor = color,
    disabledActiveTickColor = color
)

/**
 * Shows the view model's alert message in a dialog.
 */
@Composable
fun AlertMessage(viewModel: CrossContaminationThresholdViewModel) {
    val errorMessage = viewModel.alertMessage.observeAsState("")
    // Only a non-blank message opens the dialog. Writing an empty string back to alertMessage
    // closes it on the next recomposition.
    if (errorMessage.value.isNotBlank()) {
        AlertDialog(
            onDismissRequest = {
                // Dismiss the dialog when the user clicks outside the dialog or on the back
                // button. If you want to disable that functionality, simply use an empty
                // onDismissRequest.
                viewModel.alertMessage.value = ""
            },
            confirmButton = {
                Button(
                    onClick = {
                        viewModel.alertMessage.value = ""
                    }
                ) {

                }
            },
            text = { Text(errorMessage.value) },
        )
    }
}

/**
 * The size of a slider's label, shared with the other dietary preferences screen.
 */
val labelFontSize = 14.sp
