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

/**
 * Lists schools near the user. Each location outcome reported by AbstractCurrentLocationFragment
 * ends in one viewModel fetch, with or without coordinates.
 */
class SchoolsFragment : AbstractCurrentLocationFragment() {

    private var viewModel: SchoolsViewModel? = null

    companion object {
        /**
         * The handler goes into the arguments Bundle so it is still there when the system
         * recreates the fragment. It is read back in onCreateView.
         */
        fun newInstance(navHandler: MoreNavHandler): SchoolsFragment {
            val args = Bundle()
            args.putSerializable("nav_handler", navHandler)
            val fragment = SchoolsFragment()
            fragment.arguments = args
            return fragment
        }
    }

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
            // Places must be initialized once per process before Autocomplete can build its
            // intent. The key comes from the manifest meta-data entry, and without that entry the
            // `!!` below throws.
            val context = requireContext()
            val ai = context.packageManager.getApplicationInfo(
                context.packageName,
                PackageManager.GET_META_DATA,
            )
            val bundle = ai.metaData
            val apiKey = bundle.getString("com.google.android.places.API_KEY")

            Places.initialize(
                context,
                apiKey!!
            )
        }

        // `as?` yields null rather than throwing when the argument is absent or of another type.
        val navHandler = requireArguments().getSerializable("nav_handler") as? MoreNavHandler

        return ComposeView(requireContext()).apply {
            setContent {
                FmgfTheme {
                    Surface(color = MaterialTheme.colors.background) {
                        // viewModel() returns the same instance across recompositions and
                        // configuration changes. The reference is kept so the location and
                        // autocomplete callbacks can reach it. Callbacks that arrive before the
                        // first composition find it null and do nothing.
                        val viewModel: SchoolsViewModel = viewModel(factory = SchoolsViewModelFactory(api))
                        this@SchoolsFragment.viewModel = viewModel
                        SchoolsView(viewModel, navHandler);
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Exactly one of the three location overrides below then triggers the first fetch.
        requestLocationUpdate()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.schools, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        when (id) {
            // Search is a premium feature. Other users are sent to the paywall with a source tag,
            // and the item is consumed either way.
            R.id.action_schools_search -> {
                val context = requireContext()
                val premiumContext = PremiumContext(context)
                val status = premiumContext.premiumSubscriptionStatus()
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
            // Request code 666 must match the check in onActivityResult.
            startActivityForResult(
                Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, fields)
                    .build(requireContext()), 666
            )
        } catch (e: GooglePlayServicesRepairableException) {
            // Ignored
        } catch (e: GooglePlayServicesNotAvailableException) {
            // Ignored
        }
    }

    /**
     * Without coordinates the request is still made, passing null latitude and longitude.
     */
    override fun displayUnableToGetCurrentLocation() {
        viewModel?.fetch(null)
    }

    override fun onReverseGeocode(geocodedAddress: GeocodedAddress) {
        viewModel?.fetch(LatLng(geocodedAddress.lat, geocodedAddress.lng))
    }

    override fun showLocationPermissionDenied() {
        viewModel?.fetch(null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 666) {
            if (resultCode == Activity.RESULT_OK) {
                // On RESULT_OK the autocomplete intent carries the selected place.
                val place = Autocomplete.getPlaceFromIntent(data!!);
                val latLng = place.latLng

                // A place without coordinates leaves the current results unchanged.
                if (latLng != null) {
                    viewModel?.fetch(LatLng(latLng.latitude, latLng.longitude))
                }
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                val status = Autocomplete.getStatusFromIntent(data!!)
                val message = status.statusMessage
                // An error status without a message shows no toast.
                if (message != null) {
                    Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
                }
            }
        } else {
            // Any other request code is not ours and goes to the default handling.
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun setTitle() {
        val activity = activity
        val actionBar = (activity as? AppCompatActivity)?.supportActionBar
        actionBar?.setTitle("Schools/Universities")
    }
}
