package com.zalvotix.fmgf.fragments

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvotix.fmgf.api.data.LocalBookmarksListPlaceOfInterest
import com.zalvotix.fmgf.api.data.color

private val horizontalPadding = 16.dp

// One place-of-interest row: label, optional address and a coloured pin.
// Editable rows open a dropdown menu when tapped.
@Composable
private fun CustomPinRow(
    modifier: Modifier,
    model: CollectionDetailsViewModel,
    fragment: AbstractFragment,
    interest: LocalBookmarksListPlaceOfInterest,
    editable: Boolean
) {
    // Remembered per row. It only becomes true from a tap on an editable row.
    var menuExpanded by remember { mutableStateOf(false) }
    // clickable comes before padding, so the padded area is also tappable. Read-only rows get no
    // click handler, so the menu can never open for them.
    Column(
        modifier = if (editable) modifier
            .fillMaxWidth()
            .clickable { menuExpanded = true }
            .padding(horizontal = horizontalPadding, vertical = 12.dp)
        else modifier
            .fillMaxWidth()
            .padding(horizontal = horizontalPadding, vertical = 12.dp)
    ) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the text all width left over, keeping the pin at the right edge.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                Text(
                    interest.label,
                    fontWeight = FontWeight.Bold,
                    fontSize = 14.sp
                )
                interest.address?.let {
                    // A blank address is skipped like a null one, so no empty grey line is drawn.
                    if (it.isBlank()) return@let
                    Text(
                        it,
                        color = Color.Gray,
                        fontSize = 12.sp
                    )
                }
            }
            Canvas(modifier = Modifier.size(18.dp)) {
                // With no radius given, the circle fills the 18dp canvas (9dp radius).
                drawCircle(color = interest.color())
            }
        }
        if (editable) {
            // LocalContext.current can only be read during composition, not inside the onClick
            // lambdas, so it is captured here and used by the menu items.
            val context = LocalContext.current
            DropdownMenu(
                expanded = menuExpanded,
                onDismissRequest = { menuExpanded = false },
            ) {
                // Each item closes the menu before calling the model.
                DropdownMenuItem(
                    onClick = {
                        menuExpanded = false
                        model.updateBookmarkPlaceOfInterest(context, fragment, interest, Color.Red)
                    }
                ) { Text(text = "Make Red") }
                DropdownMenuItem(
                    onClick = {
                        menuExpanded = false
                        model.updateBookmarkPlaceOfInterest(context, fragment, interest, Color.Blue)
                    }
                ) { Text(text = "Make Blue") }
                DropdownMenuItem(
                    onClick = {
                        menuExpanded = false
                        model.deleteBookmarkPlaceOfInterest(context, interest)
                    }
                ) { Text(text = "Delete") }
            }
        }
    }
}
