/*
 * Hosts the screen for saving a business into one or more bookmark collections. The activity reads
 * the business id from its intent, builds one AddToCollectionViewModel through a factory, and
 * renders it with Compose. The composables only observe the ViewModel's LiveData and forward taps
 * to it, and the error, loading and options values decide whether error text, loading text or the
 * checkbox list is shown. Child screens for a new collection and for notes are launched by the
 * ViewModel with request codes that onActivityResult matches here, and their results go back into
 * the same ViewModel. When the ViewModel reports saved, the activity finishes with RESULT_OK.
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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvotix.fmgf.views.ui.theme.defaultBackground
import com.zalvotix.fmgf.views.ui.theme.primaryRed
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Check

class AddToCollectionActivity : ComponentActivity() {

    private var businessId: Long? = null
    /**
     * Held on the activity so onActivityResult, which runs outside composition, can forward
     * child-screen results to the ViewModel.
     */
    var viewModel: AddToCollectionViewModel? = null

    companion object {

        /**
         * The id travels under the "business_id" extra, which onCreate reads back.
         */
        fun newIntent(context: Context, businessId: Long): Intent {
            val intent = Intent(context, AddToCollectionActivity::class.java)
            intent.putExtra("business_id", businessId)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val api = APIService.create(this)
        // A missing extra yields -1, which is passed unchanged to the ViewModel and used for its
        // first fetch.
        val businessId = intent.getLongExtra("business_id", -1)
        this.businessId = businessId
        // Creating the ViewModel here starts its fetch in init before any content is composed.
        // After a configuration change the provider returns the retained instance, so the fetch is
        // not repeated.
        viewModel = ViewModelProvider(this, MyAddToCollectionViewModelFactory(businessId, api))
            .get(AddToCollectionViewModel::class.java)

        setContent {
            FmgfTheme {
                // A surface container using the 'background' color from the theme
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colors.background
                ) {
                    val factory = MyAddToCollectionViewModelFactory(businessId, api)
                    // This lookup and the one in onCreate both use the activity's ViewModelStore
                    // with the default key for the class, so this returns the same instance and
                    // the factory built above is not called.
                    val vm = viewModel<AddToCollectionViewModel>(factory = factory)
                    // Kept so onActivityResult can reach the ViewModel; it is already set in
                    // onCreate, so results arriving before the content composes still reach it.
                    viewModel = vm
                    AddToCollectionView(vm)
                }
            }
        }
    }

    /**
     * Ignores modelClass and always builds AddToCollectionViewModel, so the unchecked cast holds
     * only when that class is requested, as both callers do.
     */
    internal class MyAddToCollectionViewModelFactory(
        private val businessId: Long,
        private val api: APIService
    ) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return AddToCollectionViewModel(businessId, api) as T
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // These codes must equal the literal numbers the ViewModel passes to
        // startActivityForResult: 234536 for a new collection and 56644 for notes. Other codes and
        // canceled results only reach super.
        if (ADD_COLLECTION_REQUEST == requestCode && Activity.RESULT_OK == resultCode) {
            // A new collection triggers a full refetch so the list includes it.
            viewModel?.onCollectionAdded()
        } else if (NOTES_REQUEST == requestCode && Activity.RESULT_OK == resultCode) {
            (data?.getSerializableExtra("notes") as? BookmarkNotes)?.let {
                viewModel?.onNotesUpdated(it)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
}

private const val ADD_COLLECTION_REQUEST = 234536
private const val BUSINESS_ID = "business_id"
private const val NOTES_REQUEST = 56644

@Composable
internal fun AddToCollectionView(model: AddToCollectionViewModel) {
    val scaffoldState = rememberScaffoldState()
    val context = LocalContext.current
    val saving by model.saving.observeAsState(false)
    val options by model.options.observeAsState(listOf())
    AlertMessage(model)
    // A saved choice closes the screen showing it now, with RESULT_OK.
    if (model.saved.observeAsState(false).value) {
        // Keyed on Unit, the effect runs once while this branch stays composed, so finish is not
        // repeated on recomposition. A context that is not an Activity skips it.
        LaunchedEffect(Unit) { (context as? Activity)?.run { setResult(Activity.RESULT_OK); finish() } }
    }
    Scaffold(
        scaffoldState = scaffoldState,
        topBar = {
            TopAppBar(
                title = { topBarTitle() },
                actions = { topBarActions(model, context) })
        },
        floatingActionButton = {
            if (options.isNotEmpty()) {
                // The Save button appears only once options exist, so an empty or failed load
                // offers nothing to save.
                ExtendedFloatingActionButton(
                    text = { fabText() },
                    onClick = { fabOnClick(model) },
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
            val errorMessage by model.errorMessage.observeAsState("")
            val loadingMessage by model.loadingMessage.observeAsState("Loading...")
            // An error takes precedence over loading, and the list shows only when both are blank.
            // For example, a failed fetch sets the error and then clears loading, which leaves the
            // error text showing.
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
                options.forEachIndexed { index, option ->
                    OptionView(option = option, model = model)
                    // Dividers go only between rows, so three options get two dividers.
                    if (index < options.size - 1) Divider()
                }
            }
        }
    }
}

@Composable
private fun AlertMessage(model: AddToCollectionViewModel) {
    val errorMessage by model.alertMessage.observeAsState("")
    // The dialog shows while alertMessage is non-blank. Dismissing it and pressing OK both clear
    // the message to blank, which removes the dialog on the next recomposition.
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
    // Disables the checkbox while a save runs, so selections cannot change while the request is in
    // flight.
    val saving by model.saving.observeAsState(false)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 6.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = Modifier.weight(1f, fill = true),
            verticalArrangement = Arrangement.spacedBy(2.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(option.name)
            Text(option.subtitle, color = Color.Gray, fontSize = 12.sp)
            // The notes box appears only for selected lists. Tapping it opens the notes screen
            // through the ViewModel, and a returned note also marks the list selected.
            if (option.enabled) {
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
                    // Null or blank notes show the placeholder instead.
                    Text(
                        option.notes?.takeIf { it.isNotBlank() } ?: "Add a note?",
                        modifier = Modifier.padding(4.dp),
                        color = Color.Gray,
                        fontSize = 12.sp
                    )
                }
            }
        }
        // Each toggle replaces the row in the ViewModel's list, matched by listId, and keeps its
        // notes.
        Checkbox(
            checked = option.enabled,
            onCheckedChange = { model.optionUpdated(option, it) },
            enabled = !saving
        )
    }
}

@Composable
private fun topBarTitle() {
    Text("Save to Collections")
}

/**
 * "New collection": AddToCollectionViewModel.addCollection opens the form for premium users and
 * the paywall for others.
 */
@Composable
private fun RowScope.topBarActions(model: AddToCollectionViewModel, context: Context) {
    IconButton(onClick = { model.addCollection(context) }) {
        Icon(Icons.Filled.Add, contentDescription = "New collection")
    }
}

@Composable
private fun fabText() {
    Text("Save")
}

private fun fabOnClick(model: AddToCollectionViewModel) {
    // Taps made while a save is already running are ignored inside save.
    model.save()
}

@Composable
private fun fabIcon(saving: Boolean) {
    // The spinner replaces the check icon for as long as saving is true.
    if (saving) {
        CircularProgressIndicator(color = Color.White)
    } else {
        Icon(Icons.Filled.Check, contentDescription = null)
    }
}

private fun alertButtonClick(model: AddToCollectionViewModel) {
    // Clearing the message is what closes the alert dialog.
    model.alertMessage.value = ""
}

@Composable
private fun alertButtonContent(model: AddToCollectionViewModel) {
    Text("OK")
}
