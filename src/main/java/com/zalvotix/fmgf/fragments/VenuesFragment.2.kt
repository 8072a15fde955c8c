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

import com.zalvotix.fmgf.api.data.v4.VenueRef
import com.zalvotix.fmgf.views.ErrorMessage
import com.zalvotix.fmgf.views.LoadingMessage
import com.zalvotix.fmgf.views.ui.theme.defaultBackground

@Composable
fun VenuesView(viewModel: VenuesViewModel, handler: MoreNavHandler?) {
    Column(modifier= Modifier
        .fillMaxHeight()
        .background(color = defaultBackground)
    ) {
        val errorMessage by viewModel.errorMessage.observeAsState("")
        // Until the model emits, this defaults to a non-blank text, so the loading message shows
        // first and the list appears only after the model sets this to blank.
        val loadingMessage by viewModel.loadingMessage.observeAsState("Loading...")

        // An error wins over loading, so a blank error is needed for anything else to show.
        if (errorMessage.isNotBlank()) {
            ErrorMessage(errorMessage)
        } else if (loadingMessage.isNotBlank()) {
            LoadingMessage(loadingMessage)
        } else {
            VenuesList(viewModel, handler)
        }
    }
}

@Composable
private fun VenuesList(model: VenuesViewModel, handler: MoreNavHandler?) {
    val topResults by model.topResults.observeAsState(emptyList())
    val allResults by model.allResults.observeAsState(emptyList())

    // Both lists sit in one scrolling column, so they scroll together rather than separately.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
    ) {
        // With no top results, the whole "Nearby" block, heading included, is left out.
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
                        // Dividers go only between rows, never after the last one.
                        if (idx < topResults.size - 1) {
                            Divider()
                        }
                    }
                }
            }
        }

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
                    // Dividers go only between rows, never after the last one.
                    if (idx < allResults.size - 1) {
                        Divider()
                    }
                }
            }
        }
    }
}

@Composable
private fun VenueRowView(ref: VenueRef, handler: MoreNavHandler?) {
    // Clickable comes before padding, so the padded area is tappable too; with a null handler a
    // tap does nothing.
    Column(modifier = Modifier
        .fillMaxWidth()
        .clickable(onClick = {
            handler?.pushBusinessDetailsFragment(ref.id)
        })
        .padding(horizontal = 6.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(2.dp)
    ) {
        Text(ref.name, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        val addr = ref.address
        // Address and rating are optional, and their lines are left out when null.
        if (addr != null) {
            Text(addr, color = Color.Gray, fontSize = 12.sp)
        }
        val rating = ref.rating
        if (rating != null) {
            StarRatingView(rating, ref.numRatingsLabel)
        }
    }
}

private const val ADDRESS_AUTOCOMPLETE_REQUEST_CODE = 666

private const val NAV_HANDLER = "nav_handler"
