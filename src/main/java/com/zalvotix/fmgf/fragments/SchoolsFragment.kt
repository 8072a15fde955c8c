/*
 * Shows schools and universities near a location in a Compose screen, drawing on the location
 * lookup the base fragment provides. When the view is created, the fragment requests a location;
 * each location outcome calls the view model's fetch, either with coordinates or with null. Fetch
 * fills LiveData that SchoolsView observes, so the screen moves from loading to an error or the
 * result lists. Premium users can also pick a place through the Places autocomplete overlay, whose
 * result re-runs the fetch at that place. The view model is created inside the composition and
 * stored in a field, so the location callbacks can reach it.
 */
package com.zalvotix.fmgf.fragments

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zalvotix.fmgf.PremiumPaywallActivity
import com.zalvotix.fmgf.R
import com.zalvotix.fmgf.api.service.APIServiceV4
import com.zalvotix.fmgf.common.LatLng
import com.zalvotix.fmgf.context.persisted.PremiumContext
import com.zalvotix.fmgf.views.ui.theme.FmgfTheme
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.AutocompleteActivity
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvotix.fmgf.api.data.v4.SchoolRef
import com.zalvotix.fmgf.views.ErrorMessage
import com.zalvotix.fmgf.views.LoadingMessage
import com.zalvotix.fmgf.views.ui.theme.defaultBackground

class SchoolsFragment : AbstractCurrentLocationFragment() {

    private var viewModel: SchoolsViewModel? = null

    companion object {
        /**
         * The handler goes into the arguments bundle under "nav_handler", so onCreateView can read
         * it back when the fragment is recreated.
         */
        fun newInstance(navHandler: MoreNavHandler): SchoolsFragment {
            val args = Bundle()
            args.putSerializable("nav_handler", navHandler)
            val fragment = SchoolsFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Returns a ComposeView. The view model field stays null until setContent first composes.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val api = APIServiceV4.Factory.create(requireContext())
        setTitle()
        setHasOptionsMenu(true)

        // Places
        if (!Places.isInitialized()) {
            val context = requireContext()
            val ai = context.packageManager.getApplicationInfo(
                context.packageName,
                PackageManager.GET_META_DATA,
            )
            val bundle = ai.metaData
            // The manifest meta-data must contain this key; if it is missing, the !! below throws.
            val apiKey = bundle.getString("com.google.android.places.API_KEY")

            Places.initialize(
                context,
                apiKey!!
            )
        }

        // The as? cast gives null when the argument is absent or of another type. Rows then render
        // but clicking them does nothing.
        val navHandler = requireArguments().getSerializable("nav_handler") as? MoreNavHandler

        return ComposeView(requireContext()).apply {
            setContent {
                FmgfTheme {
                    Surface(color = MaterialTheme.colors.background) {
                        // viewModel() returns the same instance across recompositions, so this
                        // assignment keeps re-storing one object rather than creating new ones.
                        val viewModel: SchoolsViewModel = viewModel(factory = SchoolsViewModelFactory(api))
                        // Until this line runs, the location and autocomplete callbacks call fetch
                        // through a null field, and those calls do nothing.
                        this@SchoolsFragment.viewModel = viewModel
                        SchoolsView(viewModel, navHandler);
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Asks the base fragment for a location. Every outcome handled below ends in a fetch, with
        // coordinates or with null.
        requestLocationUpdate()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.schools, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        when (id) {
            R.id.action_schools_search -> {
                val context = requireContext()
                val premiumContext = PremiumContext(context)
                val status = premiumContext.premiumSubscriptionStatus()
                // Non-premium users get the paywall, tagged with a placement string, instead of
                // search. Either way the item counts as handled.
                if (status.isPremium()) {
                    startPlaceAutocomplete()
                } else {
                    context.startActivity(
                        PremiumPaywallActivity.newIntent(
                            "search_schools_a_001",
                            null,
                            context
                        )
                    )
                }
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    private fun startPlaceAutocomplete() {

        // Set the fields to specify which types of place data to
        // return after the user has made a selection.
        val fields = listOf(
            Place.Field.ID,
            Place.Field.NAME,
            Place.Field.ADDRESS,
            Place.Field.LAT_LNG
        )

        // Start the autocomplete intent.
        try {
            // The chosen place returns to onActivityResult and is matched by
            // ADDRESS_AUTOCOMPLETE_REQUEST_CODE.
            startActivityForResult(
                Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, fields)
                    .build(requireContext()), ADDRESS_AUTOCOMPLETE_REQUEST_CODE
            )
        } catch (e: GooglePlayServicesRepairableException) {
            // Ignored
        } catch (e: GooglePlayServicesNotAvailableException) {
            // Ignored
        }
    }

    override fun displayUnableToGetCurrentLocation() {
        // With no location available, fetch(null) still loads results, with no coordinates sent.
        viewModel?.fetch(null)
    }

    override fun onReverseGeocode(geocodedAddress: GeocodedAddress) {
        viewModel?.fetch(LatLng(geocodedAddress.lat, geocodedAddress.lng))
    }

    override fun showLocationPermissionDenied() {
        viewModel?.fetch(null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == ADDRESS_AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // If the picked place has no coordinates, no fetch happens and the current lists
                // stay on screen.
                val place = Autocomplete.getPlaceFromIntent(data!!);
                val latLng = place.latLng

                if (latLng != null) {
                    viewModel?.fetch(LatLng(latLng.latitude, latLng.longitude))
                }
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                // Only an error result with a status message shows a toast. A cancelled picker
                // falls through silently.
                val status = Autocomplete.getStatusFromIntent(data!!)
                val message = status.statusMessage
                if (message != null) {
                    Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
                }
            }
        } else {
            // Request codes that are not the autocomplete code go to the base class unchanged.
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun setTitle() {
        val activity = activity
        // The title is set only when the host is an AppCompatActivity that has a support action
        // bar.
        val actionBar = (activity as? AppCompatActivity)?.supportActionBar
        actionBar?.setTitle("Schools/Universities")
    }
}

/**
 * Ties startActivityForResult to the matching branch in onActivityResult.
 */
private const val ADDRESS_AUTOCOMPLETE_REQUEST_CODE = 666
private const val NAV_HANDLER = "nav_handler"

@Composable
fun SchoolsView(
    viewModel: SchoolsViewModel,
    handler: MoreNavHandler?
) {
    // Precedence is error, then loading, then list. For example, after a failed request doFinally
    // clears loading and errorMessage holds text, so the error is shown. After success both are
    // "", so the list is shown.
    Column(Modifier.fillMaxHeight().background(defaultBackground)) {
        // errorMessage holds String?, so a null value is turned into "" and means no error.
        val errorMessage = viewModel.errorMessage.observeAsState("").value ?: ""
        val loadingMessage by viewModel.loadingMessage.observeAsState("Loading...")
        if (errorMessage.isNotBlank()) {
            ErrorMessage(errorMessage)
        } else if (loadingMessage.isNotBlank()) {
            LoadingMessage(loadingMessage)
        } else {
            SchoolsList(viewModel, handler)
        }
    }
}

@Composable
private fun SchoolsList(model: SchoolsViewModel, handler: MoreNavHandler?) {
    // Before the first response the LiveData holds null, and orEmpty turns that into an empty
    // list. Null entries are dropped before rendering.
    val topResults = model.topResults.observeAsState(emptyList()).value.orEmpty().filterNotNull()
    val allResults = model.allResults.observeAsState(emptyList()).value.orEmpty().filterNotNull()
    Column(Modifier.fillMaxWidth().verticalScroll(rememberScrollState())) {
        // The "Nearby" card is left out entirely when there are no top results.
        if (topResults.isNotEmpty()) {
            Column(
                Modifier.fillMaxWidth().padding(top = 18.dp, start = 16.dp, end = 16.dp, bottom = 0.dp)) {
                Text(text = "Nearby", color = Color.DarkGray, fontSize = 14.sp)
                Column(
                    Modifier
                        .padding(top = 6.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(Color.White)
                        .fillMaxWidth()
                ) {
                    topResults.forEachIndexed { index, it ->
                        SchoolRowView(it, handler)
                        // Dividers go only between rows. With 3 rows, indices 0 and 1 get one
                        // each, giving 2 dividers.
                        if (index < topResults.size - 1) {
                            Divider()
                        }
                    }
                }
            }
        }
        Column(
            Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp, top = 8.dp, bottom = 30.dp)) {
            Column(
                Modifier
                    .padding(vertical = 16.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .background(Color.White)
                    .fillMaxWidth()
            ) {
                allResults.forEachIndexed { index, it ->
                    SchoolRowView(it, handler)
                    if (index < allResults.size - 1) {
                        Divider()
                    }
                }
            }
        }
    }
}

@Composable
private fun SchoolRowView(ref: SchoolRef, handler: MoreNavHandler?) {
    Column(
        Modifier
            .fillMaxWidth()
            .clickable { handler?.pushBusinessDetailsFragment(ref.id) }
            .padding(horizontal = 6.dp, vertical = 8.dp), Arrangement.spacedBy(2.dp)) {
        Text(text = ref.name, fontWeight = FontWeight.Bold, fontSize = 16.sp)
        // The address line and the star rating appear only when the reference has them.
        ref.address?.let { address ->
            Text(text = address, color = Color.Gray, fontSize = 12.sp)
        }
        ref.rating?.let { rating ->
            StarRatingView(rating, ref.numRatingsLabel)
        }
    }
}
