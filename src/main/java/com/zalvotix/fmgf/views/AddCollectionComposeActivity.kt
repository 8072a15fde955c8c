/*
 * Hosts a Compose form for creating a collection: the activity reads the AddCollectionType extra,
 * builds an APIService and hands both through a factory to an AddCollectionViewModel that every
 * composable below reads and writes. Name, description and share status live in the view model's
 * LiveData; the text fields and dropdown write to it directly, and observeAsState recomposes the
 * form from it. The Save button calls save() and shows a spinner while the saving flag is true. A
 * non-blank alertMessage opens a dialog that clears it, and saved turning true finishes the
 * activity with RESULT_OK.
 */
package com.zalvotix.fmgf.views

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.ui.Modifier
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zalvotix.fmgf.api.service.APIService
import com.zalvotix.fmgf.views.ui.theme.FmgfTheme
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.DropdownMenu
import androidx.compose.material.ExtendedFloatingActionButton
import androidx.compose.material.FabPosition
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvotix.fmgf.views.ui.theme.defaultBackground
import com.zalvotix.fmgf.views.ui.theme.primaryRed
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.MutableState

/**
 * Start it through newIntent so the "type" extra that onCreate casts is present.
 */
class AddCollectionComposeActivity : ComponentActivity() {

    companion object {
        /**
         * Stores the type under the key "type", the same key onCreate reads back with
         * getSerializableExtra.
         */
        fun newIntent(context: Context, type: AddCollectionType): Intent {
            val i = Intent(context, AddCollectionComposeActivity::class.java)
            i.putExtra("type", type)
            return i
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A new APIService is built on every onCreate, including recreation, but it only reaches a
        // view model when the factory actually runs.
        val api = APIService.create(this)
        // When the extra is missing, getSerializableExtra returns null and this non-null cast
        // throws, so the screen cannot open without a type.
        val type = intent.getSerializableExtra("type") as AddCollectionType
        setContent {
            FmgfTheme {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colors.background
                ) {
                    // viewModel() returns the instance already held by the activity's
                    // ViewModelStore when there is one, so after a configuration change the
                    // earlier type, api and form values are kept and the factory is not called.
                    val viewModel: AddCollectionViewModel = viewModel(
                        factory = AddCollectionViewModelFactory(
                            type = type,
                            api = api
                        )
                    )
                    AddCollectionView(viewModel = viewModel)
                }
            }
        }
    }

    /**
     * Ignores modelClass and always builds an AddCollectionViewModel; the unchecked cast means it
     * only serves requests for that class.
     */
    private class AddCollectionViewModelFactory(private val type: AddCollectionType, private val api: APIService): ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return AddCollectionViewModel(
                type = type,
                api = api
            ) as T
        }
    }
}

private const val TYPE = "type"

@Composable
fun AddCollectionView(viewModel: AddCollectionViewModel) {
    // Remembered so the scaffold keeps the same state object across recompositions.
    val scaffoldState = rememberScaffoldState()
    // Read here because LocalContext can only be read during composition. The closing effect below
    // is not composable, so it uses this captured value.
    val context = LocalContext.current
    // Reads false until the LiveData has a value, so the button first shows the check icon.
    val saving by viewModel.saving.observeAsState(false)

    // Composed before the Scaffold but shown as a dialog over it, so it does not take part in the
    // scaffold's layout.
    AlertMessage(viewModel)
    // A saved collection closes the screen showing it now, with RESULT_OK.
    if (viewModel.saved.observeAsState(false).value) {
        // Keyed on Unit, the effect starts once while saved stays true, so recompositions do not
        // call finish again; when the context is not an Activity, as? gives null and nothing
        // happens.
        LaunchedEffect(Unit) { (context as? Activity)?.run { setResult(Activity.RESULT_OK); finish() } }
    }

    Scaffold(
        scaffoldState = scaffoldState,
        topBar = {
            TopAppBar(
                title = { addCollectionTitle(viewModel) }
            )
        },
        floatingActionButton = {
            ExtendedFloatingActionButton(
                text = { addCollectionFabLabel(viewModel) },
                onClick = { addCollectionFabClick(viewModel) },
                icon = { addCollectionFabIcon(saving) },
                backgroundColor = primaryRed
            )
        },
        floatingActionButtonPosition = FabPosition.End,
        isFloatingActionButtonDocked = true,
        content = {
            Box(modifier = Modifier.padding(it)) {
                // spacedBy puts 10dp between the intro text and the form column below it.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight()
                        .background(defaultBackground)
                        .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 48.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    Text(
                        text ="Organize places for yourself or to share with others",
                        color = Color.DarkGray,
                        fontSize = 12.sp
                    )
                    // Both start as "" until the LiveData emits. Typing writes straight into the
                    // LiveData, and the field shows the new text once observeAsState recomposes
                    // with it.
                    val listName = viewModel.listName.observeAsState("")
                    val listDescription = viewModel.listDescription.observeAsState("")
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // The name is kept to one line, so Enter does not add a line break.
                        TextField(
                            value = listName.value,
                            onValueChange = { viewModel.listName.value = it },
                            modifier = Modifier
                                .fillMaxWidth(),
                            label = { addCollectionNameLabel() },
                            singleLine = true,
                            colors = TextFieldDefaults.textFieldColors(
                                backgroundColor = Color.White
                            )
                        )
                        // maxLines limits the visible height to three lines; longer text scrolls
                        // inside the field.
                        TextField(
                            value = listDescription.value,
                            onValueChange = { viewModel.listDescription.value = it },
                            modifier = Modifier
                                .fillMaxWidth(),
                            label = { addCollectionDescriptionLabel() },
                            maxLines = 3,
                            colors = TextFieldDefaults.textFieldColors(
                                backgroundColor = Color.White
                            )
                        )
                        // PRIVATE is shown until the LiveData holds a value, so the label and
                        // description below are never empty on first frame.
                        val shareStatus = viewModel.shareStatus.observeAsState(ShareStatus.PRIVATE)
                        // Remembered so the menu's open state survives recomposition; the menu
                        // items and onDismissRequest both reset it.
                        var expanded = remember { mutableStateOf(false) }
                        // Because clickable comes first in the chain, the whole padded white box
                        // is the tap target that opens the menu.
                        Box(
                            modifier = Modifier
                                .clickable { expanded.value = true }
                                .fillMaxWidth()
                                .clip(RoundedCornerShape(4.dp))
                                .background(Color.White)
                                .padding(16.dp)
                        ) {
                            // The inner Box is the DropdownMenu's parent, so the menu opens
                            // anchored at the status row.
                            Box {
                                Row (verticalAlignment = Alignment.CenterVertically){
                                    Text(
                                        text = shareStatus.value.display,
                                        fontSize = 18.sp
                                    )
                                    Icon(
                                        imageVector = Icons.Filled.ArrowDropDown,
                                        contentDescription = ""
                                    )
                                }
                                // Tapping outside the menu or pressing back closes it without
                                // changing the status.
                                DropdownMenu(
                                    expanded = expanded.value,
                                    onDismissRequest = { expanded.value = false }) {
                                    // Each item sets the status and closes the menu in one click.
                                    shareMenuItems(viewModel, expanded)
                                }
                            }
                        }
                        // Follows the selected status, so changing it in the menu also swaps this
                        // explanatory text.
                        Text(
                            text = shareStatus.value.description,
                            modifier = Modifier.padding(vertical = 8.dp),
                            color = Color.Gray,
                            fontSize = 12.sp,
                        )
                    }
                }
            }
        },
    )
}

@Composable
private fun AlertMessage(model: AddCollectionViewModel) {
    // An empty string is the "no alert" state; dismissing sets it back to that.
    val errorMessage = model.alertMessage.observeAsState("")
    // isNotBlank means a message of only spaces also opens no dialog.
    if (errorMessage.value.isNotBlank()) {
        // Tapping outside the dialog and pressing OK both clear the message, and the next
        // composition then drops the dialog.
        AlertDialog(
            onDismissRequest = { model.alertMessage.value = "" },
            confirmButton = {
                Button(
                    onClick = { dismissAlert(model) }
                ) { alertButtonLabel() }
            },
            text = {
                Text(text = errorMessage.value)
            }
        )
    }
}

@Composable
private fun addCollectionTitle(viewModel: AddCollectionViewModel) {
    Text("New Collection")
}

@Composable
private fun addCollectionFabLabel(viewModel: AddCollectionViewModel) {
    Text("Save")
}

/**
 * Each tap calls save(); the button stays tappable while saving is true, and only the icon
 * changes.
 */
private fun addCollectionFabClick(viewModel: AddCollectionViewModel) {
    viewModel.save()
}

/**
 * While saving, a white spinner takes the check icon's place in the button.
 */
@Composable
private fun addCollectionFabIcon(saving: Boolean) {
    if (saving) {
        CircularProgressIndicator(color = Color.White)
    } else {
        Icon(Icons.Filled.Check, contentDescription = null)
    }
}

@Composable
private fun addCollectionNameLabel() {
    Text("Name")
}

@Composable
private fun addCollectionDescriptionLabel() {
    Text("Description (optional)")
}

/**
 * One item per share status; choosing one also closes the menu.
 */
@Composable
private fun shareMenuItems(viewModel: AddCollectionViewModel, expanded: MutableState<Boolean>) {
    // values() lists the statuses in declaration order, which is the order the menu shows them.
    ShareStatus.values().forEach { status ->
        DropdownMenuItem(onClick = {
            viewModel.shareStatus.value = status
            expanded.value = false
        }) {
            Text(status.display)
        }
    }
}

/**
 * Has the same effect as the dialog's onDismissRequest: the blank message makes AlertMessage draw
 * nothing.
 */
private fun dismissAlert(model: AddCollectionViewModel) {
    model.alertMessage.value = ""
}

@Composable
private fun alertButtonLabel() {
    Text("OK")
}
