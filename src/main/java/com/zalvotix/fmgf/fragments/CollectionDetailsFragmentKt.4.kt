package com.zalvotix.fmgf.fragments

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvotix.fmgf.R
import com.zalvotix.fmgf.api.data.LocalBookmark
import com.zalvotix.fmgf.api.data.LocalBookmarksListDetails
import com.zalvotix.fmgf.api.data.LocalBookmarksListPlaceOfInterest

/**
 * Takes the RowScope so that Modifier.weight, which exists only inside a Row, can be used.
 */
@Composable
private fun ActionButton(
    scope: RowScope,
    text: String,
    imageVector: ImageVector,
    backgroundColor: Color,
    enabled: Boolean,
    onClick: () -> Unit
) = with(scope) {
    // A weight of 1f on every button splits the row width equally among them.
    Button(
        onClick = onClick,
        enabled = enabled,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = backgroundColor,
            contentColor = Color.White
        ),
        modifier = Modifier.weight(1f)
    ) {
        Row {
            Icon(
                imageVector = imageVector,
                contentDescription = text,
                modifier = Modifier
                    .padding(end = 4.dp)
                    .size(14.dp)
            )
            // Small font and one line keep long labels from growing the button height.
            Text(text = text, fontSize = 11.sp, maxLines = 1)
        }
    }
}

/**
 * These readers return State.value, so a composable that calls them recomposes when the state
 * changes.
 */
private fun collectionDetailsViewText(state: State<String>) =
    state.value

private fun collectionDetailsViewImagePath(state: State<String>) =
    state.value

private fun collectionDetailsViewDetails(
    state: State<LocalBookmarksListDetails>
) = state.value

private fun collectionDetailsViewBookmarks(state: State<List<LocalBookmark>>) =
    state.value

private fun collectionDetailsViewPlaces(state: State<List<LocalBookmarksListPlaceOfInterest>>) =
    state.value

private fun headerShouldShowNameInput(state: State<Boolean>) =
    state.value

private fun headerShouldShowMenu(state: State<Boolean>) =
    state.value

private fun confirmShareShouldShowProgressSpinner(state: State<Boolean>) =
    state.value

private fun confirmDeleteShouldShowProgressSpinner(state: State<Boolean>) =
    state.value

private fun confirmDeleteShouldOpenCollectionsView(state: State<Boolean>) =
    state.value

// Filled, half or empty icon for the icon at the given position of a rating row
private fun heartResource(qualityScore: Double, index: Int) =
    when {
        // Thresholds round the score to the nearest half icon per position. With a score of 2.3,
        // index 1 is filled (2.3 ≥ 1.75), index 2 is half (2.3 ≥ 2.25) and index 3 is empty.
        qualityScore >= index + 0.75 -> R.drawable.ic_heart_filled
        qualityScore >= index + 0.25 -> R.drawable.ic_heart_half
        else -> R.drawable.ic_heart_empty
    }

/**
 * Same rounding as heartResource, applied to the interest score.
 */
private fun starResource(interestScore: Double, index: Int) =
    when {
        interestScore >= index + 0.75 -> R.drawable.ic_star_filled
        interestScore >= index + 0.25 -> R.drawable.ic_star_half
        else -> R.drawable.ic_star_empty
    }
