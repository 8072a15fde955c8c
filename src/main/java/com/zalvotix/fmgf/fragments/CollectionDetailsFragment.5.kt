package com.zalvotix.fmgf.fragments

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvotix.fmgf.api.data.LocalBookmarksListPlaceOfInterest

private val horizontalPadding = 16.dp

// Read-only list of custom pins: a heading and one clickable row per pin.
@Composable
private fun ReadOnlyCustomPins(
    model: CollectionDetailsViewModel,
    fragment: AbstractFragment,
    list: List<LocalBookmarksListPlaceOfInterest>
) {
    // The context is read here because the click lambda is not composable and cannot read
    // LocalContext itself.
    val context = LocalContext.current
    Column(
        Modifier
            .padding(horizontal = horizontalPadding)
            .padding(top = 22.dp, bottom = 6.dp)
    ) {
        Text("Custom Pins", fontSize = 16.sp, fontWeight = FontWeight.Bold)
    }
    Column(Modifier
        .fillMaxWidth()
        .background(Color.White)) {
        // Each row's click requests directions to that row's own pin.
        list.forEachIndexed { index, interest ->
            CustomPinRow(
                modifier = Modifier.clickable {
                    model.getDirectionsToCustomPin(context, interest)
                },
                model, fragment, interest, false
            )
            // Dividers go only between rows, so none follows the last pin. With an empty list the
            // heading still shows above an empty white column.
            if (index < list.size - 1) {
                Divider()
            }
        }
    }
}
