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

class VenuesFragment : AbstractCurrentLocationFragment() {

    private var viewModel: VenuesViewModel? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val api = APIServiceV4.create(requireContext())
        setTitle()
        setHasOptionsMenu(true)

        // Places must be initialized before Autocomplete.IntentBuilder is used. The check keeps a
        // recreated fragment from initializing it again.
        if (!Places.isInitialized()) {
            val context = requireContext()
            val ai = context.packageManager.getApplicationInfo(context.packageName,
                    PackageManager.GET_META_DATA);
            // The key comes from manifest meta-data. A missing entry makes !! throw here, so the
            // screen fails to open.
            val apiKey = ai.metaData.getString("com.google.android.places.API_KEY")!!
            Places.initialize(context, apiKey)
        }

        // This is null if the argument is absent or not a MoreNavHandler, and VenuesView receives
        // it as-is.
        val navHandler = this.requireArguments().getSerializable("nav_handler") as? MoreNavHandler
        val view = ComposeView(requireContext())
        view.setContent {
            FmgfTheme {
                Surface(
                        color = MaterialTheme.colors.background
                ) {

                    val factory = StadiumsViewModelFactory(api)
                    // The view model is only assigned during the first composition. Until then the
                    // location callbacks below find it null and drop their fetch.
                    viewModel = viewModel(factory = factory)
                    VenuesView(viewModel = viewModel!!, navHandler = navHandler)
                }

            }
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This ends in exactly one of the three location callbacks below, and each one triggers
        // the first fetch.
        requestLocationUpdate()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.venues, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_venues_search) {
            val ctx = requireContext()
            val persistedContext = PremiumContext(ctx)
            val subscriptionStatus = persistedContext.premiumSubscriptionStatus()
            // Search is premium-only. Other users are sent to the paywall instead, and the item
            // still counts as handled.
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
            val placeFields = listOf(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG)
            val intent = Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, placeFields).build(requireContext())
            // This request code must match the check in onActivityResult, or the picked place is
            // never handled.
            startActivityForResult(intent, 666)
        } catch (e: GooglePlayServicesRepairableException) {
            // ignored: autocomplete is simply not shown
        } catch (e: GooglePlayServicesNotAvailableException) {
            // ignored: autocomplete is simply not shown
        }
    }

    override fun displayUnableToGetCurrentLocation() {
        // With no location available, venues are fetched without coordinates.
        this.viewModel?.fetch(null)
    }

    override fun onReverseGeocode(geocodedAddress: GeocodedAddress) {
        this.viewModel?.fetch(LatLng(geocodedAddress.lat, geocodedAddress.lng))
    }

    override fun showLocationPermissionDenied() {
        this.viewModel?.fetch(null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        if (requestCode == 666) {
            if (resultCode == AppCompatActivity.RESULT_OK) {
                val place = Autocomplete.getPlaceFromIntent(data)
                // A place without coordinates is ignored, and the current results stay.
                place.latLng?.let {
                    this.viewModel?.fetch(LatLng(it.latitude, it.longitude))
                }
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                val status = Autocomplete.getStatusFromIntent(data)
                status.statusMessage?.let {
                    Toast.makeText(requireContext(), it, Toast.LENGTH_LONG).show()
                }
            }
        } else {
            // A cancelled picker falls through both branches above and does nothing.
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun setTitle() {
        val activity = activity as? AppCompatActivity
        activity?.supportActionBar?.title = "Stadiums/Venues"
    }

    companion object {

        fun newInstance(navHandler: MoreNavHandler): VenuesFragment {
            val args = Bundle()
            // MoreNavHandler must be Serializable to be stored here.
            args.putSerializable("nav_handler", navHandler)
            val venuesFragment = VenuesFragment()
            venuesFragment.arguments = args
            return venuesFragment
        }
    }

}
