/*
 * Shows a search's results on a Google Maps Compose map hosted inside a view-based layout. The
 * search context and result list arrive serialized in the arguments and are read in onCreateView.
 * The camera is placed once, from the searched location or else the first result. The result list
 * lives in a Compose state, so when searchThisArea replaces it the map redraws its place markers.
 * searchThisArea also replaces the held search context with a deep copy moved to the map's centre,
 * so a later search starts from the area searched last.
 */
package com.zalvotix.fmgf.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.zalvotix.fmgf.api.data.BusinessRef
import com.zalvotix.fmgf.common.LatLng as AppLatLng
import com.zalvotix.fmgf.context.LocationContext
import com.zalvotix.fmgf.context.LocationType
import com.zalvotix.fmgf.context.SearchContext
import com.zalvotix.fmgf.databinding.FragmentMapBusinessesBinding
import com.zalvotix.fmgf.views.ui.theme.FmgfTheme
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerState
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

/**
 * Argument keys written by newInstance and read back in onCreateView; the two sides must use the
 * same constants.
 */
private const val SEARCH_CONTEXT = "search_context"
private const val BUSINESSES = "businesses"

/**
 * Search results on a map: a marker per place (its info window opens the place) and one for the
 * searched location. "Search this area" searches again, with the same filters, around the map's
 * centre.
 */
class MapBusinessesFragment : AbstractFragment() {

    companion object {
        /**
         * Each list is copied into an ArrayList because putSerializable needs a Serializable
         * value, and the List interface does not promise one.
         */
        fun newInstance(searchContext: SearchContext, businesses: List<BusinessRef>): MapBusinessesFragment {
            return MapBusinessesFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(SEARCH_CONTEXT, searchContext)
                    putSerializable(BUSINESSES, ArrayList(businesses))
                }
            }
        }
    }

    private var binding: FragmentMapBusinessesBinding? = null
    private lateinit var searchContext: SearchContext
    /**
     * Compose state, so assigning a new list from searchThisArea makes the map content recompose
     * and redraw the place markers.
     */
    private val businesses = mutableStateOf<List<BusinessRef>>(emptyList())
    /**
     * Held by the fragment rather than made inside the composition, so searchThisArea can read
     * where the user has panned the camera.
     */
    private val cameraPositionState = CameraPositionState()

    @Suppress("UNCHECKED_CAST")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val arguments = requireArguments()
        searchContext = arguments.getSerializable(SEARCH_CONTEXT) as SearchContext
        // If the entry is missing or is not a List, the cast yields null and the map starts with
        // no place markers; element types are not checked.
        businesses.value = arguments.getSerializable(BUSINESSES) as? List<BusinessRef> ?: emptyList()
        setActionBarTitle("Map")

        // The searched location wins over the results. For example, with no location context and a
        // first result at (40.7, -74.0), the camera opens on that result at zoom 12. With neither,
        // the camera keeps CameraPositionState's own default.
        val center = searchContext.locationContext?.location?.let { LatLng(it.lat, it.lng) }
            ?: businesses.value.firstOrNull()?.let { LatLng(it.address.lat, it.address.lng) }
        if (center != null) {
            cameraPositionState.position = CameraPosition.fromLatLngZoom(center, 12f)
        }

        val composeView = ComposeView(requireContext()).apply {
            // Ties the composition to the fragment's view lifecycle, so the map is disposed when
            // the view is destroyed rather than when the ComposeView leaves its window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                FmgfTheme {
                    GoogleMap(
                        modifier = Modifier.fillMaxSize(),
                        cameraPositionState = cameraPositionState,
                        uiSettings = MapUiSettings(mapToolbarEnabled = false)
                    ) {
                        // The searched location gets an azure marker so it stands apart from the
                        // default-coloured place markers. Its title falls back to the search's
                        // location text.
                        searchContext.locationContext?.let { locationContext ->
                            Marker(
                                state = MarkerState(position = LatLng(locationContext.location.lat, locationContext.location.lng)),
                                title = locationContext.title ?: searchContext.locationString,
                                snippet = locationContext.subtitle,
                                icon = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)
                            )
                        }
                        // Reads the state's value inside the composition, which is what subscribes
                        // the map to later changes of the list.
                        businesses.value.forEach { business ->
                            Marker(
                                state = MarkerState(position = LatLng(business.address.lat, business.address.lng)),
                                title = business.name,
                                snippet = business.address.text,
                                onInfoWindowClick = {
                                    switchFragment(BusinessDetailsFragment.newInstance(business))
                                }
                            )
                        }
                    }
                }
            }
        }

        val binding = FragmentMapBusinessesBinding.inflate(inflater, container, false)
        this.binding = binding
        // Index 0 puts the map beneath the layout's existing children, so the search button
        // inflated with the layout stays drawn above it.
        binding.root.addView(
            composeView,
            0,
            RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        binding.fragmentMapBusinessesSearch.setOnClickListener { searchThisArea() }
        return binding.root
    }

    private fun searchThisArea() {
        // The camera target is the centre of what the user is currently looking at.
        val target = cameraPositionState.position.target
        // The location is changed on a deep copy, so the object held before is left untouched,
        // while every other field (the filters) carries over into the new search.
        searchContext = copyOf(searchContext)
        // "Map area" becomes both the location marker's title and the location text.
        searchContext.locationContext = LocationContext(AppLatLng(target.latitude, target.longitude), LocationType.AUTOCOMPLETE, "Map area", null)
        searchContext.locationString = "Map area"
        showProgressBar()
        // The request runs on an io thread and its results arrive on the main thread, where the
        // Compose state and toasts are touched. doFinally hides the progress bar after either
        // success or error.
        api().searchBusinesses(searchContext)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doFinally { hideProgressBar() }
            .subscribe(
                { response ->
                    val results = response.results.orEmpty()
                    // An empty result clears every place marker, and a toast then shows the
                    // server's message or a default one.
                    businesses.value = results
                    if (results.isEmpty()) {
                        toast(response.message ?: "No places found in this area")
                    }
                },
                { toastLong(it.localizedMessage ?: "Error") }
            )
    }

    private fun copyOf(context: SearchContext): SearchContext {
        // A Java serialization round trip, which copies the whole object graph. It needs
        // SearchContext and everything it references to be Serializable, or writeObject throws
        // NotSerializableException.
        val bytes = ByteArrayOutputStream().also { out -> ObjectOutputStream(out).use { it.writeObject(context) } }.toByteArray()
        return ObjectInputStream(ByteArrayInputStream(bytes)).use { it.readObject() as SearchContext }
    }

    override fun onDestroyView() {
        // Drops the binding so the fragment no longer refers to the destroyed view hierarchy.
        binding = null
        super.onDestroyView()
    }
}
