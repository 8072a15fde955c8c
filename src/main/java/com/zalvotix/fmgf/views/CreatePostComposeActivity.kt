/*
 * A Compose screen lets the user type a text post and send it through a view model built around an
 * API service. The activity creates the service in onCreate and passes it to a factory, and the
 * viewModel() call returns the model kept in the activity's ViewModelStore. CreatePostView
 * observes the model's LiveData for the draft text, the saving flag, the alert message and the
 * posted flag, and sends edits and taps back through onValueUpdated and share. AlertMessage shows
 * any non-blank alert and hides it by writing an empty string back into alertMessage.
 */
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
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import com.zalvotix.fmgf.views.ui.theme.defaultBackground
import com.zalvotix.fmgf.views.ui.theme.primaryRed
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zalvotix.fmgf.api.service.APIServiceV4
import com.zalvotix.fmgf.views.ui.theme.FmgfTheme

@Composable
fun CreatePostView(viewModel: CreatePostViewModel) {
    val scaffoldState = rememberScaffoldState()
    // Read here during composition because the closing effect below cannot read composition locals.
    val context = LocalContext.current

    // Stays false until the LiveData emits; it only switches the button icon.
    val saving by viewModel.saving.observeAsState(false)

    // The dialog is composed on every pass and shows only while the alert text is non-blank.
    AlertMessage(viewModel)
    // A created post closes the screen showing it now, with RESULT_OK and no extras; only an
    // Activity context can do that.
    if (viewModel.posted.observeAsState(false).value) {
        // The effect key is Unit, so it runs once for as long as posted stays true in composition;
        // a context that is not an Activity does nothing.
        LaunchedEffect(Unit) { (context as? Activity)?.run { setResult(Activity.RESULT_OK); finish() } }
    }
    Scaffold(
        scaffoldState = scaffoldState,
        topBar = {
            TopAppBar(
                title = { Text("Share", maxLines = 1, softWrap = false) },
                navigationIcon = {}
            )
        },
        floatingActionButton = {
            ExtendedFloatingActionButton(
                text = { Text("Post") },
                onClick = {
                    viewModel.share()
                },
                icon = {
                    when (saving) {
                        // While a save is running, a spinner takes the place of the check icon.
                        true -> CircularProgressIndicator(color = Color.White)
                        else -> Icon(Icons.Filled.Check, null)
                    }
                },
                backgroundColor = primaryRed
            )
        },
        floatingActionButtonPosition = FabPosition.End,
        isFloatingActionButtonDocked = true
    ) { innerPadding ->
        Box(modifier = Modifier.padding(innerPadding), contentAlignment = Alignment.TopStart) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .background(defaultBackground)
                    .padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 48.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text("What's on your mind?", fontWeight = FontWeight.Bold)
                // The field is controlled: it shows only what currentValue holds, so a keystroke
                // appears only after onValueUpdated leads the model to emit the new text.
                val text = viewModel.currentValue.observeAsState("").value
                val keyboardOptions = KeyboardOptions(
                    capitalization = KeyboardCapitalization.Sentences,
                    autoCorrect = true
                )
                // After 16 lines the field stops growing and scrolls its text instead.
                BasicTextField(
                    value = text,
                    onValueChange = { viewModel.onValueUpdated(it) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 0.dp, top = 18.dp, end = 0.dp, bottom = 0.dp)
                        .background(Color.White)
                        .padding(14.dp),
                    keyboardOptions = keyboardOptions,
                    maxLines = 16
                )
            }
        }
    }
}

@Composable
private fun AlertMessage(model: CreatePostViewModel) {
    // observeAsState can still give null if the LiveData holds null, and the elvis turns that into
    // an empty string so the blank check below holds.
    val errorMessage = model.alertMessage.observeAsState("").value ?: ""
    if (!errorMessage.isBlank()) {
        // Tapping outside and pressing Ok both clear the message, which removes the dialog on the
        // next recomposition.
        AlertDialog(
            onDismissRequest = { model.alertMessage.value = "" },
            confirmButton = {
                Button(
                    onClick = { model.alertMessage.value = "" },
                    content = { Text("Ok") })
            },
            text = { Text(errorMessage) }
        )
    }
}

/**
 * Writes a text post. A created post closes the screen with RESULT_OK.
 */
class CreatePostComposeActivity : ComponentActivity() {
    companion object {
        /**
         * The intent carries no extras, and the screen reads none.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, CreatePostComposeActivity::class.java)
        }
    }

    /**
     * Gives the model its API service, since the default factory can only call a no-argument
     * constructor.
     */
    private class CreatePostViewModelFactory(private val api: APIServiceV4) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Every requested class gets a CreatePostViewModel, so this factory must only be used
            // where that type is asked for.
            @Suppress("UNCHECKED_CAST")
            return CreatePostViewModel(api) as T
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A new service is built on each onCreate, but once the store holds a model the factory is
        // not called again, and that model keeps the service it was made with.
        val api = APIServiceV4.create(this)

        setContent {
            FmgfTheme {
                Surface(color = MaterialTheme.colors.background) {
                    val model: CreatePostViewModel = viewModel(factory = CreatePostViewModelFactory(api))
                    CreatePostView(model)
                }
            }
        }
    }
}
