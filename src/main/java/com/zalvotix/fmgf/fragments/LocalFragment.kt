/*
 * Builds the Local tab's list and turns taps on it into searches. onViewCreated sets up the
 * adapter and asks for a location. The overridden location callbacks then store where the user is,
 * set the header address and start fetchNearby, whose result fills the list and stops the refresh
 * spinner. Quick taps build a SearchContext from the stored location and address and hand it to
 * MainActivity. The category and address rows first go through FilterActivity or the Places
 * autocomplete screen, whose results come back through onActivityResult.
 */
package com.zalvotix.fmgf.fragments

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.zalvotix.fmgf.FilterActivity
import com.zalvotix.fmgf.MainActivity
import com.zalvotix.fmgf.MyApplication
import com.zalvotix.fmgf.adapters.BusinessRefAdapter
import com.zalvotix.fmgf.common.LatLng
import com.zalvotix.fmgf.context.LocationContext
import com.zalvotix.fmgf.context.LocationType
import com.zalvotix.fmgf.context.SearchContext
import com.zalvotix.fmgf.databinding.FragmentLocalBinding
import com.zalvotix.fmgf.domain.AddressHistoryRecord
import com.zalvotix.fmgf.domain.MenuItemType
import com.zalvotix.fmgf.domain.TimeAwareMenuItemType
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.AutocompleteActivity
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Request codes that let onActivityResult tell the filter screen's result from the autocomplete
 * screen's; any other code goes to the superclass.
 */
private const val FILTER_REQUEST_CODE = 8132
private const val PLACE_AUTOCOMPLETE_REQUEST_CODE = 8133
/**
 * Source id passed to the paywall opened from the list's premium row.
 */
private const val LEARN_ABOUT_PREMIUM_SOURCE_ID = "local_quick_tap_premium_a_001"

/**
 * The Local tab: the quick-tap rows (each starts a search on the Search tab), then the places
 * nearest to the current location (or, without the location permission, to the last searched
 * place). Pull to refresh locates again.
 */
class LocalFragment : AbstractCurrentLocationFragment() {

    private var binding: FragmentLocalBinding? = null
    /**
     * Assigned in onViewCreated before the first requestLocationUpdate; as with any lateinit,
     * using it before that throws.
     */
    private lateinit var adapter: BusinessRefAdapter
    /**
     * The starting point for quick-tap searches. onValidLocation sets it; if it is still null,
     * fetchNearby sets it from the geocoded coordinates.
     */
    private var locationContext: LocationContext? = null
    /**
     * Header address text, also copied into each new SearchContext.
     */
    private var locationString: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentLocalBinding.inflate(layoutInflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setActionBarTitle("Nearby")

        adapter = BusinessRefAdapter(
            requireContext(), deviceSize, false, true, true,
            { business -> switchFragment(BusinessDetailsFragment.newInstance(business)) },
            { menuItem -> menuItemTapped(menuItem) },
            { timeAwareMenuItem -> timeAwareMenuItemTapped(timeAwareMenuItem) },
            { showPremiumPaywall(LEARN_ABOUT_PREMIUM_SOURCE_ID, null) },
            { (activity as? MainActivity)?.startAddLocalReviewActivity() },
            { showLocationPermissionDialog() }
        )
        binding?.myRecyclerView?.let {
            it.adapter = adapter
            trackAdImpressions(it)
        }
        // A pull clears the list and locates again. The spinner is stopped by fetchNearby's
        // doFinally or by displayUnableToGetCurrentLocation.
        binding?.mySwipeRefreshLayout?.setOnRefreshListener {
            adapter.clearResults()
            requestLocationUpdate()
        }

        requestLocationUpdate()
    }

    /**
     * Replaces any earlier context on each valid fix, so a refresh also moves where quick taps
     * search from.
     */
    override fun onValidLocation(lat: Double, lon: Double) {
        locationContext = LocationContext(LatLng(lat, lon), LocationType.CURRENT)
    }

    /**
     * The header address is set first: setting it rebuilds the list, so it must not come after the
     * places.
     */
    override fun onReverseGeocode(geocodedAddress: GeocodedAddress) {
        // A null or blank partial address falls back to the full one. For example, an empty
        // partial address shows the full address in the header.
        locationString = geocodedAddress.partialAddress?.takeIf { it.isNotBlank() } ?: geocodedAddress.fullAddress
        adapter.updateHeaderAddress(locationString)
        fetchNearby(geocodedAddress.lat, geocodedAddress.lng)
    }

    private fun fetchNearby(lat: Double, lng: Double) {
        // Only fills a missing context, so once onValidLocation has run, these geocoded
        // coordinates do not replace it.
        if (locationContext == null) {
            locationContext = LocationContext(LatLng(lat, lng), LocationType.CURRENT)
        }
        // The places request uses the geocoded coordinates, and the spinner stops however it ends.
        api().nearby(lat, lng, null)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doFinally { binding?.mySwipeRefreshLayout?.isRefreshing = false }
            .subscribe(
                { response ->
                    val businesses = response.results.orEmpty()
                    // A null or empty result list shows the server message, or a default text when
                    // there is none.
                    if (businesses.isEmpty()) {
                        adapter.showMessage(response.message ?: "No places found nearby")
                    } else {
                        // The search context is built now from the stored location and header
                        // address and given to the adapter along with the places.
                        adapter.updateBusinesses(businesses, newSearchContext())
                    }
                },
                { adapter.showError(it) }
            )
    }

    /**
     * Also ends a pull-to-refresh that was waiting on the location.
     */
    override fun displayUnableToGetCurrentLocation() {
        binding?.mySwipeRefreshLayout?.isRefreshing = false
        adapter.showMessage("Unable to get your current location")
    }

    override fun showLocationPermissionDenied() {
        adapter.showLocationPermissionDenied()
    }

    /**
     * A search from where this tab located the user, for the quick taps.
     */
    private fun newSearchContext(): SearchContext {
        val searchContext = SearchContext()
        searchContext.locationContext = locationContext
        searchContext.locationString = locationString
        return searchContext
    }

    private fun search(searchContext: SearchContext) {
        (activity as? MainActivity)?.switchToSearchFragment(searchContext)
    }

    /**
     * Each tap starts from a fresh context. apply sets one filter or sort on it and passes it on,
     * so earlier taps leave nothing behind.
     */
    private fun menuItemTapped(menuItem: MenuItemType) {
        val searchContext = newSearchContext()
        when (menuItem) {
            MenuItemType.CELIAC_FRIENDLY -> search(searchContext.apply { celiacFriendly = true })
            MenuItemType.OPEN_NOW -> search(searchContext.apply { openNow = true })
            MenuItemType.DEDICATED_FACILITY -> search(searchContext.apply { dedicatedFacilities = true })
            MenuItemType.BEST_RATED -> search(searchContext.apply { sortBy = "rating" })
            MenuItemType.CLOSEST -> search(searchContext.apply { sortBy = "distance" })
            // The address and category rows do not search straight away: each opens another screen
            // whose result comes back through onActivityResult.
            MenuItemType.BY_ADDRESS -> startPlaceAutocomplete()
            MenuItemType.BY_CATEGORY -> startActivityForResult(
                FilterActivity.newIntent(requireContext(), searchContext), FILTER_REQUEST_CODE
            )
            // Expanded into the TimeAwareMenuItemType rows, so never tapped itself.
            MenuItemType.TIME_AWARE -> {}
            MenuItemType.MAP -> (activity as? MainActivity)?.switchToSearchFragmentForMap(searchContext)
        }
    }

    /**
     * A meal row searches for the meal's name.
     */
    private fun timeAwareMenuItemTapped(menuItem: TimeAwareMenuItemType) {
        search(newSearchContext().apply { query = getString(menuItem.resourceId) })
    }

    private fun startPlaceAutocomplete() {
        val context = requireContext()
        // Places is set up once per process, with a key read from the app's manifest meta-data.
        if (!Places.isInitialized()) {
            val ai = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            Places.initialize(context, ai.metaData?.getString("com.google.android.places.API_KEY") ?: "")
        }
        // placeChosen uses the id, name, address and coordinates, so these are the fields
        // requested.
        val fields = listOf(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG)
        startActivityForResult(
            Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, fields).build(context),
            PLACE_AUTOCOMPLETE_REQUEST_CODE
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            FILTER_REQUEST_CODE -> {
                // Only an OK result carrying a SearchContext under "search_context" starts a
                // search; a cancel does nothing.
                if (resultCode == Activity.RESULT_OK) {
                    (data?.getSerializableExtra("search_context") as? SearchContext)?.let { search(it) }
                }
            }
            PLACE_AUTOCOMPLETE_REQUEST_CODE -> {
                // A cancelled autocomplete does nothing. An error shows its status message, if
                // there is one, as a toast.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    placeChosen(Autocomplete.getPlaceFromIntent(data))
                } else if (resultCode == AutocompleteActivity.RESULT_ERROR && data != null) {
                    Autocomplete.getStatusFromIntent(data).statusMessage?.let {
                        Toast.makeText(requireContext(), it, Toast.LENGTH_LONG).show()
                    }
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun placeChosen(place: Place) {
        // A place without coordinates is ignored.
        val latLng = place.latLng ?: return
        // Kept so that, without a location permission, the last searched place is used.
        Observable.fromCallable {
            MyApplication.database?.addressHistoryRecordDAO()?.insert(AddressHistoryRecord(latLng.latitude, latLng.longitude))
            Unit
        }.subscribeOn(Schedulers.io()).subscribe({}, {})

        // A fresh context is used rather than newSearchContext, so the chosen place, marked
        // AUTOCOMPLETE, replaces the current location.
        val searchContext = SearchContext()
        searchContext.locationContext = LocationContext(
            LatLng(latLng.latitude, latLng.longitude), LocationType.AUTOCOMPLETE, place.name, place.address
        )
        // The header text is the place name, or the address when there is no name.
        searchContext.locationString = place.name ?: place.address
        search(searchContext)
    }

    override fun onDestroy() {
        binding = null
        super.onDestroy()
    }
}
