/*
 * Edits the free-text notes of a bookmark and returns them to the caller. The activity reads a
 * BookmarkNotes from its launching intent, creates the API service and hands both to a
 * BookmarkNotesViewModel through a factory, then renders BookmarkNotesView. The view observes the
 * model's LiveData (notes, saving, alertMessage, result) and sends edits, save and delete back to
 * the model. Alerts appear whenever alertMessage holds non-blank text, and they disappear when the
 * view writes an empty string back to it.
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
import com.zalvotix.fmgf.api.service.APIServiceV4
import com.zalvotix.fmgf.views.ui.theme.FmgfTheme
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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import com.zalvotix.fmgf.views.ui.theme.defaultBackground
import com.zalvotix.fmgf.views.ui.theme.primaryRed

class BookmarkNotesComposeActivity : ComponentActivity() {
    companion object {
        /**
         * Stores the notes under the key "notes", the same key onCreate reads back with
         * getSerializableExtra, so the two must stay in step.
         */
        fun newIntent(context: Context, notes: BookmarkNotes): Intent {
            val intent = Intent(context, BookmarkNotesComposeActivity::class.java)
            intent.putExtra("notes", notes)
            return intent
        }
    }

    /**
     * Ignores modelClass and always builds a BookmarkNotesViewModel, so the unchecked cast holds
     * only when that class is requested.
     */
    private class BookmarkNotesViewModelFactory(private val notes: BookmarkNotes, private val api: APIServiceV4) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return BookmarkNotesViewModel(notes, api) as T
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val api = APIServiceV4.create(this)

        // Throws if the extra is absent or of another type, so the activity must be started with
        // an intent like the one newIntent builds.
        val notes = intent.getSerializableExtra("notes") as BookmarkNotes

        setContent {
            FmgfTheme {
                // A surface container using the 'background' color from the theme
                Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colors.background) {
                    // A new factory is built on every recomposition, but viewModel() returns the
                    // instance already stored for this activity, so the factory only runs on first
                    // creation and the model keeps its state across configuration changes.
                    val factory = BookmarkNotesViewModelFactory(notes, api)
                    val bookmarkNotesViewModel:BookmarkNotesViewModel = viewModel(factory = factory)
                    
                    BookmarkNotesView(bookmarkNotesViewModel)
                }
            }
        }
    }
}

private const val NOTES = "notes"
@Composable
fun BookmarkNotesView(model: BookmarkNotesViewModel) {
    val scaffoldState = rememberScaffoldState()
    val context = LocalContext.current
    // Reads false until the model posts a value, so the check icon shows at first.
    val saving by model.saving.observeAsState(initial = false)
    AlertMessage(model)
    // A saved note closes the screen showing it now, with the note as its result; only an
    // Activity context can do that.
    model.result.observeAsState().value?.let { data ->
        LaunchedEffect(data) { (context as? Activity)?.run { setResult(Activity.RESULT_OK, data); finish() } }
    }
    // Starts as an empty string, so the delete action stays hidden until the model supplies text.
    val notes by model.notes.observeAsState(initial = "")

    Scaffold(scaffoldState = scaffoldState,
        topBar = {
            TopAppBar(
                title = { Text("Notes") },
                actions = {
                    if(notes.isNotBlank())
                        IconButton(
                            onClick = { model.deleteNotes() },
                            content = { Icon(Icons.Filled.Delete, contentDescription = "Delete notes") }
                        )
                }
            )
        },
        floatingActionButton = { ExtendedFloatingActionButton(
            text = { Text("Save") },
            onClick = { model.save() },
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
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .background(defaultBackground)
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 100.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // The field is controlled: it displays model.notes, and each keystroke goes to
                // onNotesUpdated. The text on screen changes only after the model updates notes
                // and the new value is observed.
                BasicTextField(
                    value = notes,
                    onValueChange = { model.onNotesUpdated(it) },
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
    // A null value from the LiveData is treated as empty, so no dialog is drawn.
    val errorMessage = model.alertMessage.observeAsState("").value ?: ""
    if(errorMessage.isNotBlank()) {
        // Both dismissing and pressing the button write an empty string to alertMessage. The next
        // recomposition then skips the dialog, which means alertMessage must be writable from the
        // view.
        AlertDialog(
            onDismissRequest = { model.alertMessage.value = "" },
            confirmButton = { Button( onClick = { model.alertMessage.value = "" }) { Text("Dismiss") } },
            text = { Text(errorMessage) }
        )
    }
}
