package com.zalvotix.fmgf.fragments

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvotix.fmgf.api.data.LocalBookmarksListPlaceOfInterest

private val horizontalPadding = 16.dp

/**
 * This emits the header row and then the list as siblings, so the caller's layout decides how they
 * stack.
 */
@Composable
private fun EditableCustomPins(
    model: CollectionDetailsViewModel,
    fragment: AbstractFragment,
    list: List<LocalBookmarksListPlaceOfInterest>
) {
    // The context is read here because composition locals can only be read during composition, not
    // inside the onClick lambda.
    val context = LocalContext.current

    Row(
        modifier = Modifier
            .padding(horizontal = horizontalPadding)
            .padding(top = 26.dp, bottom = 6.dp),
        verticalAlignment = Alignment.Bottom
    ) {
        // The weight gives this column all the width the button leaves, which keeps the button at
        // the row's end.
        Column(
            modifier = Modifier.weight(1.0f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(text = "Custom Pins", fontWeight = FontWeight.Bold, fontSize = 16.sp)
            Text(
                text = "Add additional pins to be shown on the map (hotels, landmarks, etc)",
                color = Color.Gray,
                fontSize = 12.sp
            )
        }
        Button(
            onClick = {
                model.addCustomPin(context, fragment)
            },
            content = {
                Text(text = "Add")
            }
        )
    }

    // An empty list shows a placeholder message instead of an empty white column.
    if(list.isNotEmpty()) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
            list.forEachIndexed { index, interest ->
                CustomPinRow(Modifier.padding(horizontal = 0.dp, vertical = 0.dp), model, fragment, interest, true)
                // Dividers go only between rows, so n pins get n - 1 dividers. For example, 3 pins
                // get 2, and nothing is drawn after the last row.
                if(index < list.size - 1) {
                    Divider()
                }
            }
        }
    } else {
        Column(modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(horizontal = horizontalPadding, vertical = 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(text = "No custom pins added yet", fontSize = 14.sp, fontStyle = FontStyle.Italic)
        }
    }
}
