/*
 * Runs place searches for a SearchContext. searchBusinesses maps the context to the APIService
 * search parameters. SearchFragment holds the context and runs search whenever it changes: after a
 * query, after a filter result, after a chosen place or after the current location is geocoded.
 * The context comes from updateSearchContext, then from the arguments, then from a fresh default.
 * When it has neither a point nor a place name, the fragment first asks for the device location.
 * The RecyclerView switches between the results adapter and the history adapter depending on the
 * search box's text and focus. Opening the map passes the current context and the last results.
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
import androidx.appcompat.widget.SearchView
import com.zalvotix.fmgf.FilterActivity
import com.zalvotix.fmgf.MainActivity
import com.zalvotix.fmgf.MyApplication
import com.zalvotix.fmgf.R
import com.zalvotix.fmgf.adapters.BusinessRefAdapter
import com.zalvotix.fmgf.adapters.SearchHistoryAdapter
import com.zalvotix.fmgf.api.data.BusinessRef
import com.zalvotix.fmgf.api.data.BusinessRefsResponse
import com.zalvotix.fmgf.api.service.APIService
import com.zalvotix.fmgf.common.LatLng
import com.zalvotix.fmgf.context.LocationContext
import com.zalvotix.fmgf.context.LocationType
import com.zalvotix.fmgf.context.SearchContext
import com.zalvotix.fmgf.databinding.FragmentSearchBinding
import com.zalvotix.fmgf.domain.AddressHistoryRecord
import com.zalvotix.fmgf.domain.SearchHistoryRecord
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.AutocompleteActivity
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

private const val SEARCH_CONTEXT = "search_context"
/**
 * These two codes let onActivityResult tell the filter result from the place autocomplete result.
 */
private const val FILTER_REQUEST_CODE = 8122
private const val PLACE_AUTOCOMPLETE_REQUEST_CODE = 8123
/**
 * Menu item ids are consecutive from Menu.FIRST, and onOptionsItemSelected matches on them.
 */
private const val MENU_SEARCH = Menu.FIRST
private const val MENU_FILTER = Menu.FIRST + 1
private const val MENU_LOCATION = Menu.FIRST + 2
private const val MENU_MAP = Menu.FIRST + 3

/**
 * The search of a SearchContext: a chosen or current location by its point, else by its name.
 */
internal fun APIService.searchBusinesses(searchContext: SearchContext): Observable<BusinessRefsResponse> {
    // When the context has a point, the search goes by latitude and longitude and the place name
    // is not sent. The name is used only without a point.
    val location = searchContext.locationContext?.location
    return search(
        query = searchContext.query?.takeIf { it.isNotBlank() },
        lat = location?.lat,
        lng = location?.lng,
        location = if (location == null) searchContext.locationString else null,
        celiacFriendly = searchContext.celiacFriendly.takeIf { it },
        dedicatedFacilities = searchContext.dedicatedFacilities.takeIf { it },
        dedicatedFryer = searchContext.dedicatedFryer.takeIf { it },
        openNow = searchContext.openNow.takeIf { it },
        sort = searchContext.sortBy,
        tagIds = searchContext.tagIds.takeIf { it.isNotEmpty() }?.joinToString(","),
        page = null
    )
}

/**
 * Searches places with the query, location and filters of a SearchContext. Without a location the
 * current one is used. Past queries are kept in the search history (shown while the search box is
 * empty), and places searched from go to the address history.
 */
class SearchFragment : AbstractCurrentLocationFragment() {

    private var binding: FragmentSearchBinding? = null
    private lateinit var adapter: BusinessRefAdapter
    private lateinit var historyAdapter: SearchHistoryAdapter
    private var searchContext: SearchContext? = null
    /**
     * Set by openMapWhenFinished and cleared by the first successful search, so the map opens at
     * most once per request.
     */
    private var openMap = false
    /**
     * The latest results. showMap hands them to the map together with the context.
     */
    private var results: List<BusinessRef> = emptyList()
    private var searchView: SearchView? = null

    /**
     * Called by MainActivity before the fragment is shown; the context is also kept in the
     * arguments while the fragment is not yet added, so a recreated fragment searches the same way.
     */
    fun updateSearchContext(searchContext: SearchContext) {
        this.searchContext = searchContext
        if (!isAdded) {
            // The arguments are written only while the fragment is not added. Once added, only the
            // field changes.
            arguments = (arguments ?: Bundle()).apply { putSerializable(SEARCH_CONTEXT, searchContext) }
        }
    }

    /**
     * The first results are then shown on the map.
     */
    fun openMapWhenFinished() {
        openMap = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentSearchBinding.inflate(layoutInflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setActionBarTitle("Search")
        setHasOptionsMenu(true)

        val context = requireContext()
        adapter = BusinessRefAdapter(
            context, deviceSize, true, false, true,
            { business -> switchFragment(BusinessDetailsFragment.newInstance(business)) },
            null, null, null,
            { (activity as? MainActivity)?.startAddLocalReviewActivity() },
            { showLocationPermissionDialog() }
        )
        // A tapped history entry fills the box without submitting it, then submitQuery runs the
        // search once. A record without a query searches with an empty one.
        historyAdapter = SearchHistoryAdapter(context) { record ->
            val query = record.query ?: ""
            searchView?.setQuery(query, false)
            submitQuery(query)
        }
        binding?.myRecyclerView?.let {
            it.adapter = adapter
            trackAdImpressions(it)
        }
        binding?.mySwipeRefreshLayout?.setOnRefreshListener { search() }

        // Precedence: the context set by updateSearchContext, then the one saved in the arguments,
        // then a new default.
        val searchContext = searchContext
            ?: arguments?.getSerializable(SEARCH_CONTEXT) as? SearchContext
            ?: SearchContext()
        this.searchContext = searchContext
        // With neither a point nor a place name, searching waits for the location callbacks below.
        if (searchContext.locationContext == null && searchContext.locationString.isNullOrBlank()) {
            requestLocationUpdate()
        } else {
            search()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        val searchItem = menu.add(Menu.NONE, MENU_SEARCH, Menu.NONE, "Search")
        searchItem.setIcon(android.R.drawable.ic_menu_search)
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS or MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW)
        val searchView = SearchView(requireContext())
        searchView.queryHint = "Search"
        // The box starts with the context's current query.
        searchContext?.query?.let { searchView.setQuery(it, false) }
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                submitQuery(query)
                // Dropping focus makes the focus listener switch back to the results list.
                searchView.clearFocus()
                return true
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Clearing the box removes the query from the context without searching. The next
                // search of any kind then runs without it.
                if (newText.isEmpty()) searchContext?.query = null
                // Only an empty, focused box shows history; any typed text shows the results list.
                if (newText.isEmpty() && searchView.hasFocus()) showHistory() else showResults()
                return true
            }
        })
        searchView.setOnQueryTextFocusChangeListener { _, hasFocus ->
            if (hasFocus && searchView.query.isNullOrEmpty()) showHistory() else showResults()
        }
        searchItem.actionView = searchView
        this.searchView = searchView

        menu.add(Menu.NONE, MENU_FILTER, Menu.NONE, "Filter")
            .setIcon(android.R.drawable.ic_menu_sort_by_size)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        menu.add(Menu.NONE, MENU_LOCATION, Menu.NONE, "Change Location")
            .setIcon(android.R.drawable.ic_menu_mylocation)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        menu.add(Menu.NONE, MENU_MAP, Menu.NONE, "Map")
            .setIcon(android.R.drawable.ic_menu_mapmode)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            MENU_FILTER -> {
                // Without a context the filter screen is not opened, but the item still counts as
                // handled.
                searchContext?.let {
                    startActivityForResult(FilterActivity.newIntent(requireContext(), it), FILTER_REQUEST_CODE)
                }
                true
            }
            MENU_LOCATION -> {
                startPlaceAutocomplete()
                true
            }
            MENU_MAP -> {
                showMap()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun startPlaceAutocomplete() {
        val context = requireContext()
        if (!Places.isInitialized()) {
            val ai = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            Places.initialize(context, ai.metaData?.getString("com.google.android.places.API_KEY") ?: "")
        }
        val fields = listOf(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG)
        startActivityForResult(
            Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, fields).build(context),
            PLACE_AUTOCOMPLETE_REQUEST_CODE
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            FILTER_REQUEST_CODE -> {
                if (resultCode == Activity.RESULT_OK) {
                    (data?.getSerializableExtra(SEARCH_CONTEXT) as? SearchContext)?.let {
                        searchContext = it
                        search()
                    }
                }
            }
            PLACE_AUTOCOMPLETE_REQUEST_CODE -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    placeChosen(Autocomplete.getPlaceFromIntent(data))
                } else if (resultCode == AutocompleteActivity.RESULT_ERROR && data != null) {
                    // A failed autocomplete shows its status message, if it has one. A cancelled
                    // autocomplete does nothing.
                    Autocomplete.getStatusFromIntent(data).statusMessage?.let {
                        Toast.makeText(requireContext(), it, Toast.LENGTH_LONG).show()
                    }
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun placeChosen(place: Place) {
        // A place without coordinates is ignored and nothing is searched.
        val latLng = place.latLng ?: return
        val searchContext = searchContext ?: return
        searchContext.locationContext = LocationContext(
            LatLng(latLng.latitude, latLng.longitude), LocationType.AUTOCOMPLETE, place.name, place.address
        )
        // The place's name is preferred over its address as the location text.
        searchContext.locationString = place.name ?: place.address
        // Kept so that, without a location permission, the last searched place is used.
        Observable.fromCallable {
            // Runs on the io scheduler, and its result and errors are ignored.
            MyApplication.database?.addressHistoryRecordDAO()?.insert(AddressHistoryRecord(latLng.latitude, latLng.longitude))
            Unit
        }.subscribeOn(Schedulers.io()).subscribe({}, {})
        search()
    }

    private fun submitQuery(query: String) {
        val searchContext = searchContext ?: return
        searchContext.query = query
        // A blank query still replaces the context's query and searches, but it is not written to
        // the history.
        if (query.isNotBlank()) {
            val record = SearchHistoryRecord(query, System.currentTimeMillis())
            Observable.fromCallable {
                MyApplication.database?.searchHistoryRecordDAO()?.deleteDuplicatesAndInsert(record)
                Unit
            }.subscribeOn(Schedulers.io()).subscribe({}, {})
        }
        search()
    }

    private fun showHistory() {
        Observable.fromCallable {
            // With no database the history is treated as empty.
            MyApplication.database?.searchHistoryRecordDAO()?.recent() ?: emptyList()
        }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ records ->
                if (records.isNotEmpty()) {
                    historyAdapter.updateResults(records)
                    binding?.myRecyclerView?.adapter = historyAdapter
                }
            }, {})
    }

    private fun showResults() {
        binding?.myRecyclerView?.let {
            // Reassigns only when the history adapter is showing, so repeated calls leave the
            // results list untouched.
            if (it.adapter !== adapter) {
                it.adapter = adapter
            }
        }
    }

    private fun search() {
        val searchContext = searchContext ?: return
        // Any pull-to-refresh spinner stops as soon as the request starts, not when it finishes.
        binding?.mySwipeRefreshLayout?.isRefreshing = false
        showResults()
        adapter.clearResults()
        api().searchBusinesses(searchContext)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { response ->
                    results = response.results.orEmpty()
                    if (results.isEmpty()) {
                        // A search with no results shows the server's message, or "No places
                        // found" when there is none.
                        adapter.showMessage(response.message ?: "No places found")
                    } else {
                        adapter.updateBusinesses(results, searchContext)
                    }
                    if (openMap) {
                        openMap = false
                        showMap()
                    }
                },
                { adapter.showError(it) }
            )
    }

    private fun showMap() {
        searchContext?.let { switchFragment(MapBusinessesFragment.newInstance(it, results)) }
    }

    override fun onValidLocation(lat: Double, lon: Double) {
        // Only records the point; the search starts from onReverseGeocode.
        searchContext?.locationContext = LocationContext(LatLng(lat, lon), LocationType.CURRENT)
    }

    override fun onReverseGeocode(geocodedAddress: GeocodedAddress) {
        val searchContext = searchContext ?: return
        // A point already set, for example by onValidLocation, is kept. The geocoded coordinates
        // are used only when there is none.
        if (searchContext.locationContext == null) {
            searchContext.locationContext = LocationContext(LatLng(geocodedAddress.lat, geocodedAddress.lng), LocationType.CURRENT)
        }
        // The short address is preferred, with a fallback to the full address when it is blank.
        searchContext.locationString = geocodedAddress.partialAddress?.takeIf { it.isNotBlank() } ?: geocodedAddress.fullAddress
        search()
    }

    override fun displayUnableToGetCurrentLocation() {
        binding?.mySwipeRefreshLayout?.isRefreshing = false
        adapter.showMessage("Unable to get your current location. Tap the location button to choose a place to search.")
    }

    override fun showLocationPermissionDenied() {
        adapter.showLocationPermissionDenied()
    }

    override fun onDestroy() {
        binding = null
        super.onDestroy()
    }
}
