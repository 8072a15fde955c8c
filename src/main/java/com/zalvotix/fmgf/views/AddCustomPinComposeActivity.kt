package com.zalvotix.fmgf.views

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

class AddCustomPinComposeActivity : ComponentActivity() {

    private var viewModel: AddCustomPinViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The Places SDK must be initialized before an Autocomplete intent can be built. The key
        // comes from manifest meta-data, and the !! throws if that entry is absent.
        if (!Places.isInitialized()) {
            val ai = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            val apiKey = ai.metaData.getString("com.google.android.places.API_KEY")!!
            Places.initialize(this, apiKey)
        }

        val apiService = APIService.create(this)
        val type = intent.getSerializableExtra("type") as AddLocalBookmarksListPOIType

        this.setContent {
            FmgfTheme {
                Surface(color = MaterialTheme.colors.background) {
                    // viewModel() keeps the same instance across recompositions and configuration
                    // changes, so the factory only runs when none exists yet. The field copy lets
                    // onActivityResult reach it.
                    val viewModel: AddCustomPinViewModel = viewModel(factory = MyAddCustomPinViewModelFactory(type, apiService))
                    this.viewModel = viewModel
                    AddCustomPinView(viewModel)
                }
            }
        }
    }

    /**
     * Every requested ViewModel class gets an AddCustomPinViewModel, so this factory is only meant
     * for that one.
     */
    class MyAddCustomPinViewModelFactory(private val type: AddLocalBookmarksListPOIType, private val api: APIService)
        : ViewModelProvider.NewInstanceFactory() {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return AddCustomPinViewModel(type, api) as T
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 123523 must match the request code used in AddCustomPinViewModel.locationTapped. Results
        // with null data go to super, and a cancelled search changes nothing.
        if (requestCode == 123523 && data != null) {
            when (resultCode) {
                RESULT_OK -> {
                    val place = Autocomplete.getPlaceFromIntent(data)
                    // The safe call skips the update if composition has not stored the view model
                    // yet.
                    this.viewModel?.onPlaceUpdated(place)
                }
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
         * The "type" key must match the one read in onCreate.
         */
        fun newIntent(context: Context, type: AddLocalBookmarksListPOIType): Intent {
            val intent = Intent(context, AddCustomPinComposeActivity::class.java)
            intent.putExtra("type", type)
            return intent
        }
    }
}
