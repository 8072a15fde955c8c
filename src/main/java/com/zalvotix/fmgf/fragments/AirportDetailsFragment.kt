/*
 * Shows one airport and its places inside a fragment. The fragment reads an airport id and an
 * optional nav handler from its arguments, builds the API service and a view model through a
 * factory, and hosts the composables in a ComposeView. AirportDetailsView chooses between error,
 * loading and content from the view model's LiveData. AirportDetails shows the name, the optional
 * subtitle and a white card of place rows. When a handler is present, tapping a row pushes that
 * place's business details screen through it.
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
import com.zalvotix.fmgf.api.data.v4.AirportPlaceRef
import com.zalvotix.fmgf.api.service.APIServiceV4
import com.zalvotix.fmgf.views.ui.theme.FmgfTheme
import com.zalvotix.fmgf.views.ErrorMessage
import com.zalvotix.fmgf.views.LoadingMessage
import com.zalvotix.fmgf.views.ui.theme.defaultBackground

/**
 * Bundle keys shared by newInstance, which writes them, and onCreateView, which reads them back.
 */
private const val AIRPORT_ID = "airport_id"
private const val NAV_HANDLER = "nav_handler"

@Composable
fun AirportDetailsView(viewModel: AirportDetailsViewModel, handler: MoreNavHandler?) {
    Column(
        modifier = Modifier
            .fillMaxHeight()
            .background(defaultBackground)
    ) {
        // The initial values apply until the LiveData emits, so a fresh screen shows "Loading..."
        // rather than empty content.
        val errorMessage by viewModel.errorMessage.observeAsState("")
        val loadingMessage by viewModel.loadingMessage.observeAsState("Loading...")

        // An error takes priority over loading, and the details appear only when both strings are
        // blank. For example, an error of "" with a loading message of "Loading..." shows the
        // loading view.
        if (errorMessage.isNotBlank()) {
            ErrorMessage(message = errorMessage)
        } else if (loadingMessage.isNotBlank()) {
            LoadingMessage(message = loadingMessage)
        } else {
            AirportDetails(model = viewModel, handler = handler)
        }
    }
}

@Composable
private fun AirportDetails(model: AirportDetailsViewModel, handler: MoreNavHandler?) {
    val name by model.name.observeAsState("")
    val subtitle by model.subtitle.observeAsState(null)
    val places by model.places.observeAsState(emptyList())

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 18.dp, end = 16.dp, bottom = 0.dp)
        ) {
            Text(text = name!!, fontSize = 22.sp)
            // The subtitle line is left out entirely when it is null, rather than being shown as
            // an empty Text.
            if (subtitle != null) {
                Text(text = subtitle!!, color = Color.DarkGray, fontSize = 14.sp)
            }
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 30.dp)
        ) {
            Column(
                modifier = Modifier
                    .padding(vertical = 16.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .background(Color.White)
                    .fillMaxWidth()
            ) {
                // A divider follows every row except the last, so three places get two dividers.
                places!!.forEachIndexed { index, ref ->
                    AirportPlaceRow(ref = ref, handler = handler)
                    if (index < places!!.size - 1) Divider()
                }
            }
        }
    }
}

@Composable
private fun AirportPlaceRow(ref: AirportPlaceRef, handler: MoreNavHandler?) {
    // Clickable comes before padding, so the padded area also takes taps. With a null handler the
    // tap does nothing.
    val clickModifier = Modifier
        .fillMaxWidth()
        .clickable(onClick = {
            handler?.pushBusinessDetailsFragment(ref.id)
        })
        .padding(horizontal = 6.dp, vertical = 8.dp)
    Column(
        modifier = clickModifier,
        verticalArrangement = Arrangement.spacedBy(2.dp)
    ) {
        Text(text = ref.name, fontWeight = FontWeight.Bold, fontSize = 16.sp)
        if (ref.subtitle != null) {
            Text(text = ref.subtitle!!, color = Color.Gray, fontSize = 12.sp)
        }
        // Stars appear only when a rating exists. The count label is passed through unchanged,
        // even if it is null.
        if (ref.rating != null) {
            StarRatingView(rating = ref.rating!!, numRatingsLabel = ref.numRatingsLabel)
        }
    }
}

/**
 * An airport and the places to eat in it; a place's row opens it through the nav handler.
 */
class AirportDetailsFragment : AbstractFragment() {

    companion object {
        /**
         * Both values go into the arguments bundle, so the fragment can restore them when it is
         * recreated. Because it is stored with putSerializable, the handler must be Serializable.
         */
        fun newInstance(airportId: Long, navHandler: MoreNavHandler?): AirportDetailsFragment {
            val fragment = AirportDetailsFragment()
            fragment.arguments = Bundle().apply {
                putLong(AIRPORT_ID, airportId)
                putSerializable(NAV_HANDLER, navHandler)
            }
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val api = APIServiceV4.create(requireContext())
        val arguments = requireArguments()
        // getLong returns 0 if the key is absent.
        val airportId = arguments.getLong(AIRPORT_ID)
        // The safe cast yields null when the entry is missing or has another type. In that case
        // the place rows do not navigate.
        val navHandler = arguments.getSerializable(NAV_HANDLER) as? MoreNavHandler
        setActionBarTitle("Airport")

        return ComposeView(requireContext()).apply {
            setContent {
                FmgfTheme {
                    Surface(color = MaterialTheme.colors.background) {
                        // The factory runs only when the current ViewModelStoreOwner has no
                        // AirportDetailsViewModel yet. On later compositions the stored model is
                        // reused, so the airport id and api from its first creation stay in
                        // effect.
                        val viewModel: AirportDetailsViewModel =
                            viewModel(factory = AirportDetailsViewModelFactory(airportId, api))
                        AirportDetailsView(viewModel, navHandler)
                    }
                }
            }
        }
    }
}
