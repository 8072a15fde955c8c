package com.zalvotix.fmgf.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Checkbox
import androidx.compose.material.Divider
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvotix.fmgf.views.ui.theme.defaultBackground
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
fun NotificationsView(viewModel: NotificationsViewModel) {
    // The scaffold state is remembered, so the same instance survives recomposition and is handed
    // to the Scaffold.
    val scaffoldState = rememberScaffoldState()

    Scaffold(
        scaffoldState = scaffoldState,
        topBar = { TopAppBar(title = { Text("Notifications") }) },
    ) { innerPadding ->
        Column(
            modifier =
                Modifier.fillMaxHeight()
                    .padding(innerPadding)
                    // Apply the default theme background color
                    .background(
                        color = defaultBackground,
                    ),
        ) {
            // The initial values matter before the LiveData first emits: the error starts blank
            // and the loading text starts non-blank, so a fresh screen shows "Loading..." rather
            // than an empty list.
            val errorMessage by viewModel.errorMessage.observeAsState("")
            val loadingMessage by viewModel.loadingMessage.observeAsState("Loading...")

            // The checks run in priority order. A non-blank error hides everything else, even
            // while loading text is still set, and the list appears only once both strings are
            // blank.
            if (errorMessage.isNotBlank()) {
                // Display error message if it's not blank
                ErrorMessage(errorMessage)
            } else if (loadingMessage.isNotBlank()) {
                // Display loading message if it's not blank
                LoadingMessage(loadingMessage)
            } else {
                // Show notification options list if error and loading messages are
                // blank
                NotificationOptionsList(viewModel)
            }
        }
    }
}

@Composable
fun NotificationOptionsList(viewModel: NotificationsViewModel) {
    // Until the options emit, the list is empty, so no rows or dividers are drawn.
    val options by viewModel.options.observeAsState(emptyList())

    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .verticalScroll(
                    rememberScrollState(),
                ),
    ) {
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 16.dp,
                        top = 22.dp,
                        end = 16.dp,
                        bottom = 40.dp,
                    ),
        ) {
            // The vertical padding comes before the clip and background in the modifier chain.
            // That puts the 16dp gap outside the white rounded card instead of inside it.
            Column(
                modifier =
                    Modifier
                        .padding(
                            horizontal = 0.dp,
                            vertical = 16.dp,
                        ).clip(
                            RoundedCornerShape(
                                topStart = 4.dp,
                                bottomStart = 4.dp,
                                topEnd = 4.dp,
                                bottomEnd = 4.dp,
                            ),
                        ).background(Color.White)
                        .fillMaxWidth(),
            ) {
                options.forEachIndexed { index, option ->
                    OptionView(option, viewModel)
                    // Dividers go only between rows. For example, three options get dividers after
                    // indices 0 and 1, which makes two in total. With an empty list the loop body
                    // never runs.
                    if (index < options.size - 1) {
                        Divider()
                    }
                }
            }
        }
    }
}

@Composable
private fun OptionView(
    option: NotificationPreferenceOption,
    model: NotificationsViewModel,
) {
    // Every row observes the same saving flag. While it is true, all checkboxes are disabled, not
    // just the one that was toggled.
    val saving by model.saving.observeAsState(false)

    // The row gets 6dp of horizontal padding and 8dp of vertical padding.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(
                    4.dp + 2.dp,
                    8.dp,
                ),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With fill set to true, the weight makes the text column take all the width left over,
        // which pushes the checkbox to the end of the row.
        Column(
            modifier = Modifier.weight(1f, true),
            verticalArrangement = Arrangement.spacedBy(2.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(option.label)
            // A description that is null or blank is skipped, and the row then shows the label
            // alone.
            option.description?.let {
                if (it.isNotBlank()) {
                    Text(it, color = Color.Gray, fontSize = 12.sp)
                }
            }
        }
        // The checked state comes only from option.enabled and no local state is kept. A tap hands
        // the requested value to optionUpdated, and the box only changes once the row recomposes
        // with a different enabled value.
        Checkbox(
            checked = option.enabled,
            onCheckedChange = { model.optionUpdated(option, it) },
            enabled = !saving,
        )
    }
}

/**
 * The push notification preferences, one checkbox each.
 */
class NotificationsComposeActivity : ComponentActivity() {
    companion object {
        /**
         * This returns an explicit intent for this activity. The caller is responsible for
         * starting it.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, NotificationsComposeActivity::class.java)
        }
    }

    /**
     * The view model takes an API service in its constructor, so it needs a factory to supply that
     * argument.
     */
    private class NotificationsViewModelFactory(private val api: APIServiceV4) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The cast is unchecked. A NotificationsViewModel is returned whatever modelClass is
            // requested, so the factory is only correct when that class is the one asked for.
            @Suppress("UNCHECKED_CAST")
            return NotificationsViewModel(api) as T
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A new service is built on every onCreate, including after configuration changes. It only
        // reaches the view model when the factory actually runs.
        val api = APIServiceV4.create(this)

        setContent {
            FmgfTheme {
                Surface(color = MaterialTheme.colors.background) {
                    // This returns the model retained for this activity if one already exists. The
                    // factory, and with it the new service, is used only when no model exists yet.
                    val model: NotificationsViewModel = viewModel(factory = NotificationsViewModelFactory(api))
                    NotificationsView(model)
                }
            }
        }
    }
}
