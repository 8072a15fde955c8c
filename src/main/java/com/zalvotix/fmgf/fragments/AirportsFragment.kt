/*
 * Shows airports in a Compose screen hosted inside a fragment, with a "Nearby" group above the
 * full list. AirportsFragment builds the API service, hosts AirportsView in a ComposeView and
 * starts a location request once its view exists. Each location outcome calls
 * AirportsViewModel.fetch, with coordinates or with null. AirportsView watches the view model's
 * error, loading and result LiveData and picks what to draw. Tapping a row passes the airport id
 * to the MoreNavHandler read from the fragment arguments.
 */
package com.zalvotix.fmgf.fragments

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

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zalvotix.fmgf.api.data.v4.AirportRef
import com.zalvotix.fmgf.api.service.APIServiceV4
import com.zalvotix.fmgf.common.LatLng
import com.zalvotix.fmgf.views.ui.theme.FmgfTheme
import com.zalvotix.fmgf.views.ErrorMessage
import com.zalvotix.fmgf.views.LoadingMessage
import com.zalvotix.fmgf.views.ui.theme.defaultBackground

private const val ADDRESS_AUTOCOMPLETE_REQUEST_CODE = 666
/**
 * Bundle key that newInstance writes the nav handler under and onCreateView reads it back from.
 */
private const val NAV_HANDLER = "nav_handler"

@Composable
fun AirportsView(
    viewModel: AirportsViewModel,
    handler: MoreNavHandler?,
) {
    Column(modifier = Modifier.fillMaxHeight(1f).background(defaultBackground)) {
        // The initial values decide the first frame: no error and a non-blank loading text, so the
        // loading message shows until the view model posts something else.
        val errorMessage by viewModel.errorMessage.observeAsState("")
        val loadingMessage by viewModel.loadingMessage.observeAsState("Loading...")

        // Precedence is error, then loading, then list. The list appears only when both messages
        // are blank, for example error "" and loading "".
        when {
            errorMessage.isNotBlank() -> {
                ErrorMessage(errorMessage)
            }
            loadingMessage.isNotBlank() -> {
                LoadingMessage(loadingMessage)
            }
            else -> {
                AirportsList(viewModel, handler)
            }
        }
    }
}

@Composable
private fun AirportsList(
    model: AirportsViewModel,
    handler: MoreNavHandler?,
) {
    // Both lists start empty, so an empty list draws no rows instead of failing.
    val topResults by model.topResults.observeAsState(emptyList())
    val allResults by model.allResults.observeAsState(emptyList())

    Column(modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState())) {
        // The "Nearby" header and its card are drawn only when there is at least one top result.
        if (topResults.isNotEmpty()) {
            Column(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 18.dp, end = 16.dp, bottom = 0.dp),
            ) {
                Text(
                    "Nearby",
                    color = Color.DarkGray,
                    fontSize = 12.sp,
                )
                Column(
                    modifier =
                        Modifier
                            .padding(top = 6.dp)
                            .clip(RoundedCornerShape(4.dp))
                            .background(Color.White)
                            .fillMaxWidth(),
                ) {
                    topResults.forEachIndexed { index, airport ->
                        RowView(airport, handler)
                        // Dividers go only between rows. Three airports get dividers after index 0
                        // and 1, so two in all and none after the last row.
                        if (index < topResults.size - 1) {
                            Divider()
                        }
                    }
                }
            }
        }
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 30.dp),
        ) {
            Column(
                modifier =
                    Modifier
                        .padding(vertical = 16.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(Color.White)
                        .fillMaxWidth(),
            ) {
                // Uses the same divider rule as the nearby card. This card is always drawn, even
                // when allResults is empty.
                allResults.forEachIndexed { index, airport ->
                    RowView(airport, handler)
                    if (index < allResults.size - 1) {
                        Divider()
                    }
                }
            }
        }
    }
}

@Composable
private fun RowView(airport: AirportRef, handler: MoreNavHandler?) {
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .clickable { handler?.pushAirportDetailsFragment(airport.id) }
                .padding(horizontal = 6.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(2.dp),
    ) {
        Text(
            text = airport.name,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
        )

        // The code line is left out when the airport has no code.
        airport.code?.let {
            Text(text = it, color = Color.Gray, fontSize = 14.sp)
        }
    }
}

/**
 * Lists the airports, the nearby ones first. Each location outcome reported by
 * AbstractCurrentLocationFragment ends in one fetch, with or without coordinates.
 */
class AirportsFragment : AbstractCurrentLocationFragment() {

    /**
     * Set only from inside setContent, so it stays null until the Compose content has first run.
     * Until then the location callbacks below start no fetch.
     */
    private var viewModel: AirportsViewModel? = null

    companion object {
        fun newInstance(navHandler: MoreNavHandler): AirportsFragment {
            val fragment = AirportsFragment()
            // The handler goes into the arguments so it can be read back after the fragment is
            // recreated. This requires a Serializable MoreNavHandler.
            fragment.arguments = Bundle().apply { putSerializable(NAV_HANDLER, navHandler) }
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val api = APIServiceV4.create(requireContext())
        setActionBarTitle("Airports")
        // A missing entry or one of another type gives null, and then rows draw but do not
        // navigate.
        val navHandler = requireArguments().getSerializable(NAV_HANDLER) as? MoreNavHandler

        return ComposeView(requireContext()).apply {
            setContent {
                FmgfTheme {
                    Surface(color = MaterialTheme.colors.background) {
                        // viewModel() returns the instance already stored for this owner when
                        // there is one. The factory, and the api created above, are only used the
                        // first time.
                        val viewModel: AirportsViewModel = viewModel(factory = AirportsViewModelFactory(api))
                        this@AirportsFragment.viewModel = viewModel
                        AirportsView(viewModel, navHandler)
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts the location lookup. Its outcome comes back through one of the three overrides
        // below, and each of them calls fetch.
        requestLocationUpdate()
    }

    override fun displayUnableToGetCurrentLocation() {
        // When no position is available, the fetch runs with null coordinates.
        viewModel?.fetch(null)
    }

    override fun onReverseGeocode(geocodedAddress: GeocodedAddress) {
        // Fetches by the geocoded latitude and longitude.
        viewModel?.fetch(LatLng(geocodedAddress.lat, geocodedAddress.lng))
    }

    override fun showLocationPermissionDenied() {
        viewModel?.fetch(null)
    }
}
