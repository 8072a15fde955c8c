/*
 * Shows a screen where the user types why they are reporting something, then sends that text
 * through a view model built for the report type carried in the launching intent. newIntent puts
 * the type into the intent. onCreate reads it back, creates the API service and passes both to a
 * factory that builds the view model. The composables observe the model's LiveData: currentValue
 * fills the text field, saving swaps the button icon for a spinner, alertMessage opens a dialog
 * when it is not blank, and reported finishes the activity. User input reaches the model only
 * through onValueUpdated and report.
 */
package com.zalvotix.fmgf.views

import android.app.Activity
import androidx.compose.foundation.background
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
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import com.zalvotix.fmgf.R
import com.zalvotix.fmgf.views.ui.theme.defaultBackground
import com.zalvotix.fmgf.views.ui.theme.primaryRed
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zalvotix.fmgf.api.service.APIServiceV4
import com.zalvotix.fmgf.views.ui.theme.FmgfTheme

/**
 * Extra key shared by newIntent, which writes the report type, and onCreate, which reads it back,
 * so both sides must use this same string.
 */
private val TYPE = "report_type"

@Composable
private fun AlertMessage(model: ReportWithCommentViewModel) {
    // The empty initial value keeps the dialog hidden until the model posts a message.
    val alertMessage = model.alertMessage.observeAsState(initial = "").value
    // Blank text, such as spaces only, counts as no message. Dismissing or confirming writes an
    // empty string back to the LiveData, which recomposes this function and removes the dialog.
    if (!alertMessage.isBlank()) {
        AlertDialog(
            onDismissRequest = {
                model.alertMessage.value = ""
            },
            text = {
                Text(alertMessage)
            },
            confirmButton = {
                Button(
                    onClick = {
                        model.alertMessage.value = ""
                    }) {
                }
            }
        )
    }
}

@Composable
fun ReportWithCommentScaffold(viewModel: ReportWithCommentViewModel) {
    val scaffoldState = rememberScaffoldState()
    val saving by viewModel.saving.observeAsState(initial = false)

    // Null when the context is not an Activity; then the button click does nothing and the finish
    // step below is skipped.
    val activity = LocalContext.current as? Activity

    AlertMessage(model = viewModel)
    // A sent report thanks the user and closes the screen showing it now, with RESULT_OK.
    if (viewModel.reported.observeAsState(false).value) {
        // Keyed on Unit, so the toast, result and finish run once while reported stays true, not
        // again on each recomposition.
        LaunchedEffect(Unit) {
            activity?.run {
                Toast.makeText(this, "Reported. Thank you!", Toast.LENGTH_LONG).show()
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }
    Scaffold(
        scaffoldState = scaffoldState,
        topBar = {

        },
        floatingActionButton = {
            ExtendedFloatingActionButton(
                text = {

                },
                onClick = {
                    if (activity != null) {
                        viewModel.report()
                    }
                },
                icon = {
                    if (saving) {
                        // While saving is true the flag icon becomes a white spinner; the click
                        // handler itself is unchanged and still calls report.
                        CircularProgressIndicator(color = Color.White)
                    } else {
                        Icon(
                            painterResource(id = R.drawable.ic_baseline_outlined_flag_24),
                            contentDescription = null
                        )
                    }
                },
                backgroundColor = primaryRed
            )
        },
        floatingActionButtonPosition = FabPosition.End,
        isFloatingActionButtonDocked = true
    ) { contentPadding ->

        Box(modifier = Modifier.padding(contentPadding)) {

            Column(
                Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .background(defaultBackground)
                    .padding(
                        start = 16.dp,
                        end = 16.dp,
                        top = 20.dp,
                        bottom = 48.dp
                    )
            ) {

                Text(
                    "Please explain a little bit about why you are reporting this",
                    fontWeight = FontWeight.Bold
                )

                // The field shows only what the model holds: each keystroke goes to onValueUpdated
                // and appears once currentValue changes, so the model must store the new text for
                // typing to be visible.
                val value = viewModel.currentValue.observeAsState(initial = "").value

                val keyboardOptions =
                    KeyboardOptions(
                        capitalization = KeyboardCapitalization.Sentences,
                        autoCorrect = true
                    )
                // Padding before the background leaves an 18dp gap above the white box, and
                // padding after it keeps the text 14dp inside the box.
                BasicTextField(
                    value = value,
                    onValueChange = { viewModel.onValueUpdated(it) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            top = 18.dp
                        )
                        .background(Color.White)
                        .padding(14.dp),
                    keyboardOptions = keyboardOptions,
                    maxLines = 8
                )
            }
        }
    }
}

/**
 * Reports a place review, a post or a comment with the user's explanation. A sent report closes
 * the screen with RESULT_OK.
 */
class ReportWithCommentActivity : ComponentActivity() {
    companion object {
        /**
         * Stores the report type under TYPE; onCreate reads it back with getSerializableExtra and
         * the same key.
         */
        fun newIntent(context: Context, type: ReportType): Intent {
            val intent = Intent(context, ReportWithCommentActivity::class.java)
            intent.putExtra(TYPE, type)
            return intent
        }
    }

    /**
     * Returns a ReportWithCommentViewModel built from the report type and API service whatever
     * class is requested, so it only suits the single viewModel call in onCreate.
     */
    private class ReportWithCommentViewModelFactory(
        private val type: ReportType,
        private val api: APIServiceV4,
    ) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return ReportWithCommentViewModel(type, api) as T
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val api = APIServiceV4.create(this)
        // Start this activity only through newIntent, which writes the type.
        val type = intent.getSerializableExtra(TYPE) as ReportType

        setContent {
            FmgfTheme {
                Surface(color = MaterialTheme.colors.background) {
                    // viewModel keeps the model in the activity's ViewModelStore, so the factory
                    // runs only when no model exists yet, and the typed text and state survive
                    // recreation such as rotation.
                    val model: ReportWithCommentViewModel =
                        viewModel(factory = ReportWithCommentViewModelFactory(type, api))
                    ReportWithCommentScaffold(model)
                }
            }
        }
    }
}
