/*
 * Shows one business on a Google map inside a Compose view, which onCreateView builds and adds to
 * the inflated layout's root. The business comes from the arguments that newInstance writes. When
 * the business has an address, it sets both the starting camera and the single marker; a business
 * without one gets a map with neither.
 */
package com.zalvotix.fmgf.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.zalvotix.fmgf.api.data.Business
import com.zalvotix.fmgf.databinding.FragmentMapBusinessBinding
import com.zalvotix.fmgf.views.ui.theme.FmgfTheme
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerState
import com.google.maps.android.compose.rememberCameraPositionState

private const val BUSINESS = "business"

/**
 * One business on a map, as a marker at its address.
 */
class MapBusinessFragment : AbstractFragment() {

    companion object {
        fun newInstance(business: Business): MapBusinessFragment {
            return MapBusinessFragment().apply {
                arguments = Bundle().apply { putSerializable(BUSINESS, business) }
            }
        }
    }

    private var binding: FragmentMapBusinessBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Only fragments made by newInstance carry the business; without it the cast throws.
        val business = requireArguments().getSerializable(BUSINESS) as Business
        setActionBarTitle(business.name)
        val address = business.address

        val composeView = ComposeView(requireContext()).apply {
            // The composition is disposed when the fragment's view lifecycle is destroyed, not
            // when the view detaches.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                FmgfTheme {
                    val position = address?.let { LatLng(it.lat, it.lng) }
                    // The lambda runs only when the state is first created. The camera therefore
                    // starts at zoom 15 over the business, and the user's later moves are kept
                    // across recompositions.
                    val cameraPositionState = rememberCameraPositionState {
                        if (position != null) {
                            this.position = CameraPosition.fromLatLngZoom(position, 15f)
                        }
                    }
                    GoogleMap(
                        modifier = Modifier.fillMaxSize(),
                        cameraPositionState = cameraPositionState,
                        uiSettings = MapUiSettings(mapToolbarEnabled = true)
                    ) {
                        if (position != null) {
                            Marker(
                                state = MarkerState(position = position),
                                title = business.name,
                                snippet = address?.text
                            )
                        }
                    }
                }
            }
        }

        val binding = FragmentMapBusinessBinding.inflate(inflater, container, false)
        this.binding = binding
        // The map fills the root in both directions.
        binding.root.addView(
            composeView,
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        return binding.root
    }

    /**
     * Dropped when the view is destroyed, since the binding holds the views.
     */
    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }
}
