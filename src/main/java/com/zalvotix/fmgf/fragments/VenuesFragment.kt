/*
 * Shows a list of venues inside a fragment, using a Compose view whose state comes from
 * VenuesViewModel. The fragment asks its base class for the current location. The location
 * callbacks turn the outcome into a LatLng or null and pass it to the view model's fetch. Premium
 * users can also pick a place through Places autocomplete, and the result of that screen goes to
 * the same fetch. VenuesView chooses between an error, a loading message and the lists from the
 * view model's LiveData, and tapping a row hands the venue id to the nav handler.
 */
package com.zalvotix.fmgf.fragments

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
import com.zalvotix.fmgf.api.data.v4.VenueRef
import com.zalvotix.fmgf.views.ErrorMessage
import com.zalvotix.fmgf.views.LoadingMessage
import com.zalvotix.fmgf.views.ui.theme.defaultBackground

/**
 * The base class supplies requestLocationUpdate and the three location callbacks overridden below.
 */
class VenuesFragment : AbstractCurrentLocationFragment() {

    /**
     * Stays null until the Compose content first runs, so any fetch requested by a callback before
     * then is skipped by the safe calls.
     */
    private var viewModel: VenuesViewModel? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // A new API client is made on each view creation and is only used to build the view model
        // factory.
        val api = APIServiceV4.create(requireContext())
        setTitle()
        setHasOptionsMenu(true)

        // Places must be initialized before the autocomplete intent can be built. The key is read
        // from the manifest meta-data, and the !! throws if that entry is absent.
        if (!Places.isInitialized()) {
            val context = requireContext()
            val ai = context.packageManager.getApplicationInfo(context.packageName,
                    PackageManager.GET_META_DATA);
            val apiKey = ai.metaData.getString("com.google.android.places.API_KEY")!!
            Places.initialize(context, apiKey)
        }

        // The key matches the one written by newInstance. The safe cast yields null if the
        // argument is missing or of another type, and then row taps do nothing.
        val navHandler = this.requireArguments().getSerializable("nav_handler") as? MoreNavHandler
        val view = ComposeView(requireContext())
        view.setContent {
            FmgfTheme {
                Surface(
                        color = MaterialTheme.colors.background
                ) {

                    val factory = StadiumsViewModelFactory(api)
                    // viewModel() returns the instance held by the surrounding
                    // ViewModelStoreOwner, so recomposition reuses it rather than building a new
                    // one.
                    viewModel = viewModel(factory = factory)
                    VenuesView(viewModel = viewModel!!, navHandler = navHandler)
                }

            }
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts the location lookup. Its outcome arrives through one of the three callback
        // overrides, each of which triggers a fetch.
        requestLocationUpdate()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.venues, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Search is gated on premium status: premium users get the autocomplete overlay, and
        // others are sent to the paywall with a source tag. The item counts as handled either way.
        if (item.itemId == R.id.action_venues_search) {
            val ctx = requireContext()
            val persistedContext = PremiumContext(ctx)
            val subscriptionStatus = persistedContext.premiumSubscriptionStatus()
            if (subscriptionStatus.isPremium) {
                startPlaceAutocomplete()
            } else {
                ctx.startActivity(PremiumPaywallActivity.newIntent("search_venues_a_001", null, ctx))
            }
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    private fun startPlaceAutocomplete() {
        try {
            // Only LAT_LNG is read back in onActivityResult.
            val placeFields = listOf(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG)
            val intent = Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, placeFields).build(requireContext())
            // The request code is what lets onActivityResult tell this result apart from others.
            startActivityForResult(intent, ADDRESS_AUTOCOMPLETE_REQUEST_CODE)
        } catch (e: GooglePlayServicesRepairableException) {
            // ignored: autocomplete is simply not shown
        } catch (e: GooglePlayServicesNotAvailableException) {
            // ignored: autocomplete is simply not shown
        }
    }

    /**
     * With no location, fetch is called with null, so the API receives null lat and lng.
     */
    override fun displayUnableToGetCurrentLocation() {
        this.viewModel?.fetch(null)
    }

    override fun onReverseGeocode(geocodedAddress: GeocodedAddress) {
        // Venues are fetched around the reverse-geocoded coordinates.
        this.viewModel?.fetch(LatLng(geocodedAddress.lat, geocodedAddress.lng))
    }

    override fun showLocationPermissionDenied() {
        // Denied permission falls back to the same coordinate-free fetch used when the location is
        // unavailable.
        this.viewModel?.fetch(null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        if (requestCode == ADDRESS_AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == AppCompatActivity.RESULT_OK) {
                val place = Autocomplete.getPlaceFromIntent(data)
                // A place without coordinates triggers no fetch, and the current list stays on
                // screen.
                place.latLng?.let {
                    this.viewModel?.fetch(LatLng(it.latitude, it.longitude))
                }
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                // On error, the Status message is shown as a toast when one exists. Any other
                // result code, such as a cancel, does nothing.
                val status = Autocomplete.getStatusFromIntent(data)
                status.statusMessage?.let {
                    Toast.makeText(requireContext(), it, Toast.LENGTH_LONG).show()
                }
            }
        } else {
            // Results from other requests are left to the superclass.
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun setTitle() {
        val activity = activity as? AppCompatActivity
        // The title is set on the hosting activity's support action bar, and nothing happens if
        // the activity is not an AppCompatActivity or has no action bar.
        activity?.supportActionBar?.title = "Stadiums/Venues"
    }

    companion object {

        /**
         * The handler is stored as a Serializable under "nav_handler", the same key onCreateView
         * reads.
         */
        fun newInstance(navHandler: MoreNavHandler): VenuesFragment {
            val args = Bundle()
            args.putSerializable("nav_handler", navHandler)
            val venuesFragment = VenuesFragment()
            venuesFragment.arguments = args
            return venuesFragment
        }
    }

}

/**
 * An error takes priority over loading, and loading takes priority over the list. For example,
 * with error "" and loading "Loading..." the loading message shows; once loading becomes "" the
 * list appears. The initial observe values match the view model's starting values.
 */
@Composable
fun VenuesView(viewModel: VenuesViewModel, navHandler: MoreNavHandler?) {
    Column(modifier= Modifier
        .fillMaxHeight()
        .background(color = defaultBackground)
    ) {
        val errorMessage by viewModel.errorMessage.observeAsState("")
        val loadingMessage by viewModel.loadingMessage.observeAsState("Loading...")

        if (errorMessage.isNotBlank()) {
            ErrorMessage(errorMessage)
        } else if (loadingMessage.isNotBlank()) {
            LoadingMessage(loadingMessage)
        } else {
            VenuesList(viewModel, navHandler)
        }
    }
}

@Composable
private fun VenuesList(model: VenuesViewModel, handler: MoreNavHandler?) {
    // Both LiveData start as null, and orEmpty turns that null into an empty list.
    val topResults = model.topResults.observeAsState(emptyList()).value.orEmpty()
    val allResults = model.allResults.observeAsState(emptyList()).value.orEmpty()

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
    ) {
        // The "Nearby" section is drawn only when there are top results. The full list below is
        // always drawn, even as an empty white box.
        if (topResults.isNotEmpty()) {
            Column(modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 18.dp, end = 16.dp, bottom = 0.dp)
            ) {
                Text("Nearby", color = Color.DarkGray, fontSize = 14.sp)
                Column(
                    modifier = Modifier
                        .padding(top = 6.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(Color.White)
                        .fillMaxWidth()
                ) {
                    topResults.forEachIndexed { idx, item ->
                        VenueRowView(ref = item, handler = handler)
                        // Dividers go only between rows: with 3 items they follow indices 0 and 1,
                        // not 2.
                        if (idx < topResults.size - 1) {
                            Divider()
                        }
                    }
                }
            }
        }

        // Holds the full result list. Its rows use the same row view and divider rule as the
        // nearby section.
        Column(modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 30.dp)
        ) {
            Column(modifier = Modifier
                .padding(vertical = 16.dp)
                .clip(RoundedCornerShape(4.dp))
                .background(Color.White)
                .fillMaxWidth()
            ) {
                allResults.forEachIndexed { idx, item ->
                    VenueRowView(ref = item, handler = handler)
                    if (idx < allResults.size - 1) {
                        Divider()
                    }
                }
            }
        }
    }
}

/**
 * Tapping a row pushes business details for ref.id. The address and the star rating are drawn only
 * when they are non-null.
 */
@Composable
private fun VenueRowView(ref: VenueRef, handler: MoreNavHandler?) {
    Column(modifier = Modifier
        .fillMaxWidth()
        .clickable(onClick = {
            handler?.pushBusinessDetailsFragment(ref.id)
        })
        .padding(horizontal = 6.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(2.dp)
    ) {
        // The name is always shown, while the address and rating lines below may be left out.
        Text(ref.name, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        val addr = ref.address
        if (addr != null) {
            Text(addr, color = Color.Gray, fontSize = 12.sp)
        }
        val rating = ref.rating
        if (rating != null) {
            // The rating label is passed through unchanged.
            StarRatingView(rating, ref.numRatingsLabel)
        }
    }
}

/**
 * Identifies the autocomplete result in onActivityResult.
 */
private const val ADDRESS_AUTOCOMPLETE_REQUEST_CODE = 666

private const val NAV_HANDLER = "nav_handler"
