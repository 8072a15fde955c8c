/*
 * Hosts a create-or-edit screen for a map pin, where the UI reads view-model state and sends user
 * actions back to it. The activity reads the `type` extra, builds an AddCustomPinViewModel through
 * a factory and sets the Compose content. The composables observe the view model's LiveData
 * (marker, label, location, color, saving, saved, alert, picker visibility) and forward taps,
 * long-presses and typing to it. Tapping the location field starts the Places autocomplete
 * activity, and its result returns through onActivityResult into onPlaceUpdated. A successful save
 * sets `saved`, which makes the UI finish the activity with RESULT_OK.
 */
package com.zalvotix.fmgf.views

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zalvotix.fmgf.api.service.APIService
import com.zalvotix.fmgf.views.ui.theme.FmgfTheme
import com.google.android.gms.common.api.Status
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.AutocompleteActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.FabPosition
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.ExtendedFloatingActionButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvotix.fmgf.api.data.colorFromHex
import com.zalvotix.fmgf.api.data.colorHueFromHex
import com.zalvotix.fmgf.views.ui.theme.primaryRed
import com.godaddy.android.colorpicker.ClassicColorPicker
import com.godaddy.android.colorpicker.HsvColor
import com.godaddy.android.colorpicker.toColorInt
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerState
import com.google.maps.android.compose.CameraPositionState

class AddCustomPinComposeActivity : ComponentActivity() {

    /**
     * Set in onCreate and again from inside setContent, and read by onActivityResult. If it is
     * still null, the safe call there drops the place result.
     */
    private var viewModel: AddCustomPinViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The Autocomplete intent builder needs Places initialized first. The key comes from
        // manifest meta-data, and `!!` makes onCreate throw if that entry is missing.
        if (!Places.isInitialized()) {
            val ai = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            val apiKey = ai.metaData.getString("com.google.android.places.API_KEY")!!
            Places.initialize(this, apiKey)
        }

        val apiService = APIService.create(this)
        // The cast throws if the extra is absent or of another type. newIntent is what stores it
        // under the same "type" key.
        val type = intent.getSerializableExtra("type") as AddLocalBookmarksListPOIType
        // The activity is the ViewModelStoreOwner both here and for viewModel() inside setContent,
        // so both calls resolve to the same stored instance.
        viewModel = ViewModelProvider(this, MyAddCustomPinViewModelFactory(type, apiService))
            .get(AddCustomPinViewModel::class.java)

        this.setContent {
            FmgfTheme {
                Surface(color = MaterialTheme.colors.background) {
                    // viewModel() keeps the same instance across recompositions and configuration
                    // changes, so the factory only runs when none exists yet; it is the one that
                    // onCreate stored for onActivityResult.
                    val viewModel: AddCustomPinViewModel = viewModel(factory = MyAddCustomPinViewModelFactory(type, apiService))
                    // Keeps the activity's reference pointing at the instance the composition
                    // uses, so onActivityResult feeds the same state the UI shows.
                    this.viewModel = viewModel
                    AddCustomPinView(viewModel)
                }
            }
        }
    }

    /**
     * Ignores the requested class and always builds an AddCustomPinViewModel from the captured
     * type and API. The unchecked cast fails only if some other ViewModel class is requested.
     */
    class MyAddCustomPinViewModelFactory(private val type: AddLocalBookmarksListPOIType, private val api: APIService)
        : ViewModelProvider.NewInstanceFactory() {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return AddCustomPinViewModel(type, api) as T
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // PLACE_AUTOCOMPLETE_REQUEST_CODE must match the request code used in
        // AddCustomPinViewModel.locationTapped. Results
        // with null data go to super, and a cancelled search changes nothing.
        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE && data != null) {
            when (resultCode) {
                RESULT_OK -> {
                    val place = Autocomplete.getPlaceFromIntent(data)
                    this.viewModel?.onPlaceUpdated(place)
                }
                // The autocomplete activity reported a failure. Its status message is shown as a
                // toast; a null message shows nothing.
                AutocompleteActivity.RESULT_ERROR -> {
                    val status: Status = Autocomplete.getStatusFromIntent(data)
                    val message = status.statusMessage
                    if (message != null) {
                        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
                    }
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    companion object {
        /**
         * Builds the only intent shape onCreate accepts: the type is stored as a serializable
         * extra under "type".
         */
        fun newIntent(context: Context, type: AddLocalBookmarksListPOIType): Intent {
            val intent = Intent(context, AddCustomPinComposeActivity::class.java)
            intent.putExtra("type", type)
            return intent
        }
    }
}

private const val PLACE_AUTOCOMPLETE_REQUEST_CODE = 123523

private const val TYPE: String = "type"



/**
 * Lays out the screen: a full-size map with the pin marker, a white form on top holding the
 * location, label and color rows, and a docked save button. Everything shown is read from the view
 * model's LiveData, so changes made there (for example, after a place is picked) redraw the
 * screen.
 */
@Composable
fun AddCustomPinView(viewModel: AddCustomPinViewModel) {

    val state = rememberScaffoldState() // this contains the `SnackbarHostState`

    val context = LocalContext.current

    // Switches the save button's icon to a spinner while a request is in flight.
    val saving by viewModel.saving.observeAsState(false)
    AlertMessage(viewModel)
    // A saved pin closes the screen showing it now with RESULT_OK; only an Activity context can.
    if (viewModel.saved.observeAsState(false).value) {
        // Keyed on Unit, so the toast, setResult and finish run once when this branch enters
        // composition rather than on every recomposition.
        LaunchedEffect(Unit) {
            (context as? Activity)?.run {
                Toast.makeText(this, "Saved", Toast.LENGTH_LONG).show()
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    // The centred, docked button calls save. save returns early while `saving` is true, so
    // repeated taps do not send duplicate requests.
    Scaffold(
        scaffoldState = state,
        topBar = {
        },
        floatingActionButton = {
            ExtendedFloatingActionButton(
                text = { },
                onClick = { viewModel.save() },
                icon = { if(saving) CircularProgressIndicator(color = Color.White) else Icon(Icons.Filled.Check, contentDescription = null) },
                backgroundColor = primaryRed
            )
        },
        floatingActionButtonPosition = FabPosition.Center,
        isFloatingActionButtonDocked = true,

    ) { innerPadding ->


        Box(Modifier.padding(innerPadding)) {
            // onPlaceUpdated replaces this LiveData with a new CameraPositionState, and passing
            // that new object to GoogleMap moves the camera to the picked place.
            val cameraPositionState: CameraPositionState by viewModel.cameraPositionState.observeAsState(CameraPositionState())
            // A long-press only moves the marker. The location text and label keep their earlier
            // values.
            GoogleMap(
                modifier = Modifier.fillMaxSize(),
                cameraPositionState = cameraPositionState,
                uiSettings = MapUiSettings(mapToolbarEnabled = false),
                onMapLongClick = {
                    viewModel.onMapLongClick(it)
                }
            ) {
                // No marker is drawn while the position is null, as it is for a new pin.
                // defaultMarker takes a hue, so the hex color is passed through colorHueFromHex.
                val marker by viewModel.marker.observeAsState(null)
                val customColor by viewModel.customColor.observeAsState("#50bae0")
                marker?.apply {
                    val icon =
                        BitmapDescriptorFactory.defaultMarker(colorHueFromHex(customColor))

                    Marker(state = MarkerState(position = this), icon = icon)
                }
            }
            val location by viewModel.location.observeAsState("")
            val label by viewModel.label.observeAsState("")
            val customColor by viewModel.customColor.observeAsState(null)
            Column(
                Modifier
                    .fillMaxWidth()
                    .padding(24.dp)
                    .background(Color.White),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Read-only field; tapping it lets the view model pick the location
                TextField(location, {},
                    enabled = false,
                    placeholder = {
                    },
                    singleLine = true,
                    colors = TextFieldDefaults.textFieldColors(backgroundColor = Color.White),
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            // Needs an Activity context to start the autocomplete screen. The
                            // chosen place comes back through the activity's onActivityResult.
                            viewModel.locationTapped(context)
                        })
                Divider()
                TextField(
                    label,
                    {
                        // Each keystroke writes the label LiveData, which recomposes this field
                        // with the new text. Picking a place later overwrites what was typed.
                        viewModel.onLabelUpdated(it)
                    },
                    placeholder = {
                    },
                    singleLine = true,
                    colors = TextFieldDefaults.textFieldColors(backgroundColor = Color.White),
                    modifier = Modifier
                        .fillMaxWidth()
                )

                Divider()
                // Tapping anywhere in this row opens the color picker overlay.
                Row(
                    modifier = Modifier
                        .clickable {
                            viewModel.colorTapped()
                        }
                        .padding(horizontal = 16.dp, vertical = 14.dp),
                    verticalAlignment = Alignment.CenterVertically,

                ) {
                    Text(
                        "Pin Color",
                        Modifier.weight(1f),
                        fontWeight = FontWeight.Bold,
                        fontSize = 12.sp
                    )
                    // Swatch that shows the current pin color.
                    Canvas(modifier = Modifier
                        .size(18.dp)) {
                        drawCircle(color = Color(colorFromHex(customColor)))
                    }
                }
            }
        }
    }

    // Emitted after the Scaffold, so when it is visible it is drawn over the whole screen.
    ModalColorPicker(viewModel)
}

/**
 * While showingColorPicker is true, shows a full-screen white panel with a color wheel. Every
 * change is written to customColor at once, so the marker and swatch update while the user drags.
 * The button only hides the panel.
 */
@Composable
private fun ModalColorPicker(viewModel: AddCustomPinViewModel) {
    val customColor by viewModel.customColor.observeAsState("#50bae0")
    val showingColorPicker by viewModel.showingColorPicker.observeAsState(false)
    val context = LocalContext.current
    if (showingColorPicker) {
        Column(
            Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .background(Color.White)
                .padding(20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // toColorInt yields an ARGB int, and masking with 0xFFFFFF drops the alpha byte before
            // formatting as six hex digits. For example, 0xFF50BAE0 becomes "#50BAE0".
            ClassicColorPicker(
                modifier = Modifier
                    .weight(1f)
                    .padding(40.dp),
                color = Color(colorFromHex(customColor)),
                showAlphaBar = false,
                onColorChanged = { hsvColor: HsvColor ->
                    viewModel.onColorUpdated(String.format("#%06X", 0xFFFFFF and hsvColor.toColorInt()))
                }
            )
            Column(
                Modifier
                    .fillMaxWidth()
                    .padding(vertical = 20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Closes the panel without further work; the color was already stored on each
                // change.
                Button(onClick = { viewModel.hideColorPicker() }) {}
            }
        }

    }
}

/**
 * Shows a dialog whenever alertMessage is non-blank. Both dismissing it and pressing the button
 * reset the message to "", which removes the dialog on the next recomposition.
 */
@Composable
private fun AlertMessage(viewModel: AddCustomPinViewModel) {
    val alertMessage by viewModel.alertMessage.observeAsState("")
    if (alertMessage.isNotBlank()) {
        AlertDialog(
            onDismissRequest = { viewModel.alertMessage.value = "" },
            confirmButton = {
                Button(onClick = { viewModel.alertMessage.value = "" }) {

                }
            },
            text = {
                Text(alertMessage)
            }
        )
    }
}
