/*
 * Shows a saved collection on a map. Saved places appear as default markers whose info window
 * opens their details, and custom pins appear as markers coloured from their hex colour.
 * newInstance puts the name and both lists into the arguments, and onCreateView reads them once.
 * onCreateView also collects every coordinate to centre the camera, then adds the Compose map to
 * the inflated layout. The composition is disposed with the fragment's view lifecycle.
 */
package com.zalvotix.fmgf.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.zalvotix.fmgf.api.data.LocalBookmark
import com.zalvotix.fmgf.api.data.LocalBookmarksListPlaceOfInterest
import com.zalvotix.fmgf.api.data.colorHueFromHex
import com.zalvotix.fmgf.databinding.FragmentMapCollectionBinding
import com.zalvotix.fmgf.views.ui.theme.FmgfTheme
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerState

/**
 * Argument keys shared by newInstance and onCreateView.
 */
private const val NAME = "name"
private const val BOOKMARKS = "bookmarks"
private const val PLACES_OF_INTEREST = "places_of_interest"

/**
 * A collection on a map: one marker per place (its info window opens the place) and one coloured
 * marker per custom pin.
 */
class MapCollectionFragment : AbstractFragment() {

    companion object {
        fun newInstance(
            name: String,
            bookmarks: List<LocalBookmark>,
            placesOfInterest: List<LocalBookmarksListPlaceOfInterest>
        ): MapCollectionFragment {
            val args = Bundle()
            args.putString(NAME, name)
            // ArrayList copies make the lists Serializable for the bundle.
            args.putSerializable(BOOKMARKS, ArrayList(bookmarks))
            args.putSerializable(PLACES_OF_INTEREST, ArrayList(placesOfInterest))
            val fragment = MapCollectionFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var binding: FragmentMapCollectionBinding? = null

    @Suppress("UNCHECKED_CAST")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val args = requireArguments()
        setActionBarTitle(args.getString(NAME) ?: "")
        // A missing or non-list entry becomes an empty list, so that group simply adds no markers.
        val bookmarks = args.getSerializable(BOOKMARKS) as? List<LocalBookmark> ?: emptyList()
        val placesOfInterest = args.getSerializable(PLACES_OF_INTEREST) as? List<LocalBookmarksListPlaceOfInterest> ?: emptyList()

        // Saved places first, then pins; the combined list is used only for centring the camera.
        val points = bookmarks.map { LatLng(it.business.address.lat, it.business.address.lng) } +
                placesOfInterest.map { LatLng(it.lat, it.lng) }

        val composeView = ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                FmgfTheme {
                    // Centered on the middle of all markers.
                    val cameraPositionState = CameraPositionState().apply {
                        if (points.isNotEmpty()) {
                            // The centre is the plain mean of the latitudes and the mean of the
                            // longitudes. For example, points (10, 20) and (30, 40) give (20, 30)
                            // at zoom 11. With no points, no position is set and the library
                            // default applies.
                            val center = LatLng(points.map { it.latitude }.average(), points.map { it.longitude }.average())
                            position = CameraPosition.fromLatLngZoom(center, 11f)
                        }
                    }
                    GoogleMap(
                        modifier = Modifier.fillMaxSize(),
                        cameraPositionState = cameraPositionState,
                        uiSettings = MapUiSettings(mapToolbarEnabled = false)
                    ) {
                        // Saved-place markers open details by the business id, unlike the search
                        // map, which passes the whole reference.
                        bookmarks.forEach { bookmark ->
                            val business = bookmark.business
                            Marker(
                                state = MarkerState(position = LatLng(business.address.lat, business.address.lng)),
                                title = business.name,
                                snippet = business.address.text,
                                onInfoWindowClick = {
                                    switchFragment(BusinessDetailsFragment.newInstance(business.id))
                                }
                            )
                        }
                        // Pins have no info-window action; their hue comes from the pin's stored
                        // hex colour through colorHueFromHex.
                        placesOfInterest.forEach { interest ->
                            Marker(
                                state = MarkerState(position = LatLng(interest.lat, interest.lng)),
                                title = interest.label,
                                snippet = interest.address,
                                icon = BitmapDescriptorFactory.defaultMarker(colorHueFromHex(interest.colorHex))
                            )
                        }
                    }
                }
            }
        }

        binding = FragmentMapCollectionBinding.inflate(inflater, container, false)
        // Added after the layout's own children, so the map is drawn above them.
        binding?.root?.addView(
            composeView,
            RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        return binding?.root
    }

    override fun onDestroyView() {
        // Releases the binding along with the destroyed view.
        binding = null
        super.onDestroyView()
    }
}
