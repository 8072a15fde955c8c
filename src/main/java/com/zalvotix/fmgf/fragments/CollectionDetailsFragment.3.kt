package com.zalvotix.fmgf.fragments

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvotix.fmgf.R
import com.zalvotix.fmgf.views.ui.theme.safetyRating

// A red alert icon followed by the alert text.
@Composable
private fun BusinessRowAlert(alert: String) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Icon(
            painter = painterResource(id = R.drawable.ic_baseline_error_outline_24),
            contentDescription = "Alert",
            tint = Color.Red,
            modifier = Modifier.padding(end = 4.dp).size(14.dp)
        )
        Text(alert, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
    }
}

// A row of five safety-rating hearts with an optional label.
@Composable
private fun SafetyRatingView(
    score: Double,
    label: String?,
    modifier: Modifier = Modifier
) {
    // The score is scaled to the five hearts.
    val scoreScaled5 = (score * 5.0)

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The inner Row keeps the hearts packed together, so the outer 6.dp spacing only separates
        // the hearts from the label.
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            // Each heart gets its index 0..4 along with the scaled score, so heartResource picks
            // that heart's image from its position. For example, a score of 0.7 gives 3.5 for
            // every index.
            for (i in 0 until 5) {
                // A null description makes screen readers skip the hearts.
                Icon(
                    painter = painterResource(id = heartResource(scoreScaled5, i)),
                    contentDescription = null,
                    tint = safetyRating,
                    modifier = Modifier.size(16.dp)
                )
            }
        }

        // With no label, the Row has one child and so no trailing gap.
        if (label != null)
            Text(label, fontSize = 12.sp)
    }
}
