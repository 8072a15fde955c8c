/*
 * Shows a screen where the user rates each of a list of other dietary preferences on a
 * four-position slider and then saves the choices. A view model built from the given selection,
 * API service and notifier supplies the options, the saving flag and the alert message as
 * LiveData. The composables observe these values and redraw when they change. Slider moves go back
 * through onValueUpdated, the check button calls save, and a non-blank alert message opens a
 * dialog until the user clears it.
 */
package com.zalvotix.fmgf.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ExtendedFloatingActionButton
import androidx.compose.material.FabPosition
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.SliderColors
import androidx.compose.material.SliderDefaults
import androidx.compose.material.Slider
import androidx.compose.material.Text
import androidx.compose.material.rememberScaffoldState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.zalvotix.fmgf.api.data.v4.users.profile.OtherDietaryPreferencesSelection
import com.zalvotix.fmgf.api.service.APIServiceV4
import com.zalvotix.fmgf.views.ui.theme.primaryRed

@Composable
fun OtherDietaryPreferencesScreen(selection: OtherDietaryPreferencesSelection, api: APIServiceV4, notifier: RefreshProfileNotifier) {
    val scaffoldState =
        rememberScaffoldState()

    // viewModel only uses the factory when the current owner holds no model of this type yet, so
    // later recompositions keep the same model even if selection, api or notifier differ.
    val model: OtherDietaryPreferencesViewModel = viewModel(
        factory = MyOtherDietaryPreferencesViewModelFactory(selection, api, notifier)
    )
    // The alert is composed outside the Scaffold, so its dialog appears over the whole screen
    // whenever the model holds a non-blank message.
    AlertMessage(model = model)

    // Starting from false shows the check icon until the saving LiveData sends its first value.
    val saving by model.saving.observeAsState(false)

    Scaffold(
        scaffoldState = scaffoldState,
        topBar = {
        },
        floatingActionButton = {
            ExtendedFloatingActionButton(
                onClick = {
                    model.save()
                },
                icon = {
                    if (saving) {
                        // The icon slot shows a spinner while saving is true; onClick is
                        // unchanged, so taps still reach save.
                        CircularProgressIndicator(color = Color.White)
                    } else {
                        Icon(Icons.Filled.Check, contentDescription = null)
                    }
                },
                text = {},
                backgroundColor = primaryRed
            )
        },
        floatingActionButtonPosition = FabPosition.End,
        isFloatingActionButtonDocked = true,
        content = { innerPadding ->
            OtherDietaryPreferencesView(model = model, modifier = Modifier.padding(innerPadding))
        }
    )
}

@Composable
private fun OtherDietaryPreferencesView(modifier: Modifier, model: OtherDietaryPreferencesViewModel) {
    // The empty starting list means no rows are drawn until the model publishes its options.
    val options: List<OptionPreference> by model.options.observeAsState(listOf())

    Column(
        modifier = modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp, top = 22.dp, bottom = 100.dp)
        ) {
            Column(
                modifier = Modifier
                    .background(Color.White)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                // One slider row is drawn for each option, in the order the list gives.
                for (preference in options) {
                    RowView(preference, model)
                }
            }
        }
    }
}

@Composable
private fun RowView(preference: OptionPreference, model: OtherDietaryPreferencesViewModel) {
    // The score is both the slider position and the key that fromId turns into the text shown at
    // the right of the label.
    LabeledSliderControl(
        label = preference.label,
        currentValue = OtherDietaryPreferencesValue.fromId(preference.score).display,
        currentState = preference.score,
        color = Color.Blue,
        onValueChange = { model.onValueUpdated(preference, it) }
    )
}

@Composable
private fun LabeledSliderControl(label: String, currentValue: String?, currentState: Float, color: Color, onValueChange: (Float) -> Unit) {
    Column(
        modifier = Modifier.padding(vertical = 12.dp, horizontal = 0.dp),
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .padding(bottom = 2.dp)
        ) {
            // Weight 1f lets the label take all spare width, which pushes the value text to the
            // row's end.
            Text(
                text = label,
                fontSize = labelFontSize,
                modifier = Modifier.weight(1f)
            )

            // When there is no display text, only the label is shown.
            currentValue?.let {
                Text(
                    text = currentValue,
                    fontSize = 12.sp,
                    textAlign = TextAlign.End,
                    color = Color.Gray,
                    fontWeight = FontWeight.SemiBold
                )
            }
        }
        // With range 0 to 3 and two steps there are steps + 1 = 3 equal gaps, so the thumb snaps
        // to 0, 1, 2 or 3, and each snapped value goes straight to onValueChange while dragging.
        Slider(
            value = currentState,
            onValueChange = onValueChange,
            valueRange = 0f..3f,
            steps = 2,
            colors = customSliderColors(color)
        )
    }
}

/**
 * The given color is used for the thumb, active track and active ticks in both enabled and
 * disabled states. Inactive parts use gray tones.
 */
@Composable
private fun customSliderColors(color: Color): SliderColors = SliderDefaults.colors(
    thumbColor = color,
    disabledThumbColor = color,
    activeTrackColor = color,
    inactiveTrackColor = Color.Gray,
    disabledActiveTrackColor = color,
    activeTickColor = color,
    inactiveTickColor = Color.DarkGray,
    disabledActiveTickColor = color,
)

@Composable
private fun AlertMessage(model: OtherDietaryPreferencesViewModel) {
    // The empty string is the "no alert" state, and any text other than whitespace opens the
    // dialog.
    val errorMessage: String by model.alertMessage.observeAsState("")

    errorMessage.let {
        if (it.isNotBlank()) {
            AlertDialog(
                onDismissRequest = { model.alertMessage.value = "" },
                confirmButton = {
                    Button({ model.alertMessage.value = "" }) {
                        Text(text = "OK")
                    }
                },
                text = { Text(text = it) }
            )
        }
    }
}
