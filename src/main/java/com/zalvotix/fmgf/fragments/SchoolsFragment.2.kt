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

import com.zalvotix.fmgf.api.data.v4.SchoolRef
import com.zalvotix.fmgf.views.ErrorMessage
import com.zalvotix.fmgf.views.LoadingMessage
import com.zalvotix.fmgf.views.ui.theme.defaultBackground

private const val ADDRESS_AUTOCOMPLETE_REQUEST_CODE = 666
private const val NAV_HANDLER = "nav_handler"

@Composable
fun SchoolsView(
    viewModel: SchoolsViewModel,
    handler: MoreNavHandler?
) {
    Column(Modifier.fillMaxHeight().background(defaultBackground)) {
        // Error wins over loading, and the list shows only when both messages are blank. Until the
        // LiveData emits, the loading text is shown rather than an empty list.
        val errorMessage by viewModel.getErrorMessage().observeAsState("")
        val loadingMessage by viewModel.getLoadingMessage().observeAsState("Loading...")
        if (errorMessage.isNotBlank()) {
            ErrorMessage(errorMessage)
        } else if (loadingMessage.isNotBlank()) {
            LoadingMessage(loadingMessage)
        } else {
            SchoolsList(viewModel, handler)
        }
    }
}

@Composable
private fun SchoolsList(model: SchoolsViewModel, handler: MoreNavHandler?) {
    val topResults by model.getTopResults().observeAsState(emptyList())
    val allResults by model.getAllResults().observeAsState(emptyList())
    // Both sections sit inside one scroll state, so they scroll together as a single page.
    Column(Modifier.fillMaxWidth().verticalScroll(rememberScrollState())) {
        // The "Nearby" section is left out entirely while the list is empty, which includes the
        // time before the first emission.
        if (topResults.isNotEmpty()) {
            Column(
                Modifier.fillMaxWidth().padding(top = 18.dp, start = 16.dp, end = 16.dp, bottom = 0.dp)) {
                Text(text = "Nearby", color = Color.DarkGray, fontSize = 14.sp)
                Column(
                    Modifier
                        .padding(top = 6.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(Color.White)
                        .fillMaxWidth()
                ) {
                    topResults.forEachIndexed { index, it ->
                        SchoolRowView(it, handler)
                        // A divider goes only between rows, never after the last one. An empty
                        // list draws no rows or dividers.
                        if (index < topResults.size - 1) {
                            Divider()
                        }
                    }
                }
            }
        }
        Column(
            Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp, top = 8.dp, bottom = 30.dp)) {
            Column(
                Modifier
                    .padding(vertical = 16.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .background(Color.White)
                    .fillMaxWidth()
            ) {
                allResults.forEachIndexed { index, it ->
                    SchoolRowView(it, handler)
                    if (index < allResults.size - 1) {
                        Divider()
                    }
                }
            }
        }
    }
}

@Composable
private fun SchoolRowView(ref: SchoolRef, handler: MoreNavHandler?) {
    Column(
        Modifier
            .fillMaxWidth()
            .clickable { handler?.pushBusinessDetailsFragment(ref.id) }
            .padding(horizontal = 6.dp, vertical = 8.dp), Arrangement.spacedBy(2.dp)) {
        Text(text = ref.name, fontWeight = FontWeight.Bold, fontSize = 16.sp)
        // A missing address or rating drops that line instead of leaving a blank gap.
        ref.address?.let { address ->
            Text(text = address, color = Color.Gray, fontSize = 12.sp)
        }
        ref.rating?.let { rating ->
            StarRatingView(rating, ref.numRatingsLabel)
        }
    }
}
