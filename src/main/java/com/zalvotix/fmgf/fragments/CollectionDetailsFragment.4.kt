package com.zalvotix.fmgf.fragments

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvotix.fmgf.api.data.BusinessRef
import com.zalvotix.fmgf.util.CostBuilder
import com.zalvotix.fmgf.views.ui.theme.starRating

// Five star icons for the rating, followed by an optional label.
@Composable
fun StarRatingView(
    rating: Double,
    label: String?,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The stars have no spacing between them. The outer 6dp gap only separates the stars from
        // the label.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // There are always five icons whatever the rating. starResource picks each one from
            // the rating and its index, 0 to 4.
            for (i in 0 until 5) {
                Icon(
                    painter = painterResource(starResource(rating, i)),
                    contentDescription = null,
                    modifier = Modifier.size(22.dp),
                    tint = starRating
                )
            }
        }

        // With a null label there is no second child, so spacedBy adds no trailing gap.
        label?.let {
            Text(
                    text = label,
                    fontSize = 12.sp,
            )
        }
    }
}

/**
 * Null parts are dropped, and blank ones are filtered, so the separator never dangles. For
 * example, parts "A" and "B" give "A • B", while only "B" gives "B".
 */
private fun BusinessRef.costCategoriesString() =
    listOfNotNull(
        CostBuilder().toCostString(cost),
        categoriesLabel
    )
    .filter { it.isNotBlank() }
    .joinToString(" • ")
