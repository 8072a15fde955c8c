/*
 * Builds the Compose screen where a user picks a gluten-free identity and a reason from two
 * dropdown menus and saves them. GlutenFreeReasonScreen observes the view model's LiveData for
 * loading, saving, saved and alert state, and shows either a loading message or the form. The form
 * reads the option lists and current selections from the same model. User actions flow back to the
 * model through small handlers: option clicks call identitySelected or reasonSelected and close
 * their menu, the floating button calls save, and the alert's dismiss and confirm clear
 * alertMessage. Menu open/closed state lives only in the composition; every other value shown
 * comes from the model.
 */
package com.zalvotix.fmgf.views

import android.app.Activity
import android.widget.Toast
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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvotix.fmgf.api.data.v4.users.profile.GlutenFreeReasonIdentityOption
import com.zalvotix.fmgf.api.data.v4.users.profile.GlutenFreeReasonOption
import com.zalvotix.fmgf.views.ui.theme.defaultBackground
import com.zalvotix.fmgf.views.ui.theme.primaryRed

@Composable
internal fun GlutenFreeReasonScreen(
    model: GlutenFreeReasonActivityViewModel,
) {
    val scaffoldState = rememberScaffoldState()
    val context = LocalContext.current
    // Defaults to false until the model's saving LiveData holds a value, so the button first shows
    // the check icon.
    val saving by model.saving.observeAsState(false)

    // Placed before the Scaffold so the dialog appears whenever alertMessage is non-blank, whether
    // the screen is loading or showing the form.
    AlertMessage(model)
    // A saved reason thanks the user and closes the screen showing it now, when that is an
    // Activity; otherwise only the toast appears.
    if (model.saved.observeAsState(false).value) {
        // Keyed on Unit, so the toast and finish run once when saved turns true, not again on each
        // recomposition while it stays true.
        LaunchedEffect(Unit) {
            Toast.makeText(context, "Saved!", Toast.LENGTH_LONG).show()
            (context as? Activity)?.finish()
        }
    }

    // The floating button has empty text, so only SavingIcon is visible; it is centered and
    // docked.
    Scaffold(
        scaffoldState = scaffoldState,
        topBar = {},
        floatingActionButton = {
            ExtendedFloatingActionButton(
                text = {},
                onClick = { onSaveClick(model) },
                icon = { SavingIcon(saving) },
                backgroundColor = primaryRed,
            )
        },
        floatingActionButtonPosition = FabPosition.Center,
        isFloatingActionButtonDocked = true,
        drawerGesturesEnabled = false,
        content = { innerPadding ->
            val loadingMessage by model.loadingMessage.observeAsState("Loading...")
            if (loadingMessage.isNotBlank()) {
                // While loadingMessage holds any non-blank text, the form is not composed at all.
                // Until the model's LiveData holds a value, the initial "Loading..." is what
                // appears here.
                LoadingMessage(loadingMessage)
            } else {
                // Only the form receives innerPadding, so its content is not hidden behind the
                // Scaffold's bars.
                GlutenFreeReasonView(Modifier.padding(innerPadding), model)
            }
        },
    )
}

@Composable
private fun GlutenFreeReasonView(
    modifier: Modifier,
    model: GlutenFreeReasonActivityViewModel,
) {
    Column(
        modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(defaultBackground),
    ) {
        // The inner column scrolls while the outer one fills the screen, so the default background
        // still covers the whole area when the form is short.
        Column(
            Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 26.dp, top = 22.dp, end = 26.dp, bottom = 40.dp)
            ) {
                val verb by model.verb.observeAsState("")
                val selectedIdentity by model.selectedIdentity.observeAsState("")
                // Menu expansion is remembered here, not in the model, so each menu starts closed
                // whenever this composable is composed again from scratch.
                val identityExpanded = remember { mutableStateOf(false) }
                val selectedReason by model.selectedReason.observeAsState("")
                val reasonExpanded = remember { mutableStateOf(false) }
                // Empty lists until the model provides options, so each menu opens with no items.
                val identityOptions by model.identityOptions.observeAsState(listOf())
                val reasonOptions by model.reasonOptions.observeAsState(listOf())

                Text(
                    "Why are you gluten-free? This is displayed on your profile and used to customize " +
                            "your experience in the app.",
                    color = Color.DarkGray,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Light
                )
                // clickable comes before the padding, so the 20dp vertical margin is also
                // tappable. The clip, white background and 16dp inner padding apply inside that
                // margin, which makes a rounded white field.
                Box(
                    Modifier
                        .clickable { identityExpanded.value = !identityExpanded.value }
                        .padding(vertical = 20.dp)
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(4.dp))
                        .background(Color.White)
                        .padding(16.dp)
                ) {
                    Box {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(selectedIdentity, fontSize = 18.sp)
                            Icon(Icons.Filled.ArrowDropDown, "")
                        }
                        // The menu sits in the same inner Box as the Row, so it opens anchored to
                        // the field. Tapping outside it only closes it without changing the
                        // selection.
                        DropdownMenu(
                            expanded = identityExpanded.value,
                            onDismissRequest = { identityExpanded.value = false },
                        ) {
                            identityOptions.forEach { option ->
                                DropdownMenuItem(
                                    onClick = { onIdentityOptionClick(model, option, identityExpanded) },
                                ) { IdentityOptionText(option) }
                            }
                        }
                    }
                }
                // Label text between the two fields, taken from the model. It is empty until the
                // model sets a verb.
                Text(verb, color = Color.Gray, fontSize = 14.sp)
                // Same field layout and toggle behaviour as the identity field above, but driven
                // by reasonExpanded and reasonOptions.
                Box(
                    Modifier
                        .clickable { reasonExpanded.value = !reasonExpanded.value }
                        .padding(vertical = 20.dp)
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(4.dp))
                        .background(Color.White)
                        .padding(16.dp)
                ) {
                    Box {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(selectedReason, fontSize = 18.sp)
                            Icon(Icons.Filled.ArrowDropDown, "",)
                        }
                        DropdownMenu(
                            expanded = reasonExpanded.value,
                            onDismissRequest = { reasonExpanded.value = false }
                        ) {
                            reasonOptions.forEach { option ->
                                DropdownMenuItem(
                                    onClick = { onReasonOptionClick(model, option, reasonExpanded) },
                                ) { ReasonOptionText(option) }
                            }
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun AlertMessage(
    model: GlutenFreeReasonActivityViewModel,
) {
    // Named errorMessage, but it is just the text of model.alertMessage. Blank text means no
    // dialog.
    val errorMessage by model.alertMessage.observeAsState("")

    if (errorMessage.isNotBlank()) {
        AlertDialog(
            onDismissRequest = { model.alertMessage.value = "" },
            confirmButton = {
                Button(onClick = {
                    onAlertConfirm(model)
                }) {}
            },
            text = {
                Text(errorMessage)
            }
        )
    }
}

/**
 * Only delegates. The screen sees any result of save only through the saving, saved and
 * alertMessage LiveData it observes.
 */
private fun onSaveClick(model: GlutenFreeReasonActivityViewModel) {
    model.save()
}

/**
 * The button has no text, so the check icon shows when not saving. While saving, the spinner
 * takes its place.
 */
@Composable
private fun SavingIcon(saving: Boolean) {
    if (saving) {
        // White keeps the spinner visible against the primaryRed button background.
        CircularProgressIndicator(color = Color.White)
    } else {
        Icon(Icons.Filled.Check, contentDescription = null)
    }
}

/**
 * Choosing an option also closes its menu.
 */
private fun onIdentityOptionClick(
    model: GlutenFreeReasonActivityViewModel,
    option: GlutenFreeReasonIdentityOption,
    expanded: MutableState<Boolean>,
) {
    // The model is updated first, so the new selection can come back through selectedIdentity
    // while the menu is closing.
    model.identitySelected(option)
    expanded.value = false
}

@Composable
private fun IdentityOptionText(option: GlutenFreeReasonIdentityOption) {
    // Each menu item shows only the option's label.
    Text(option.label)
}

/**
 * Mirrors onIdentityOptionClick for the reason menu: the model records the option, then the menu
 * closes.
 */
private fun onReasonOptionClick(
    model: GlutenFreeReasonActivityViewModel,
    option: GlutenFreeReasonOption,
    expanded: MutableState<Boolean>,
) {
    model.reasonSelected(option)
    expanded.value = false
}

@Composable
private fun ReasonOptionText(option: GlutenFreeReasonOption) {
    Text(option.label)
}

/**
 * Resetting the message to "" closes the dialog.
 */
private fun onAlertConfirm(model: GlutenFreeReasonActivityViewModel) {
    // This writes model.alertMessage directly, which AlertMessage then reads as blank on the next
    // recomposition.
    model.alertMessage.value = ""
}
