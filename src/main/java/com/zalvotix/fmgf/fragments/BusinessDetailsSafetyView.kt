/*
 * Draws the safety sections of BusinessDetailsSafetyViewModel with Compose. The top composable
 * observes the view model's three LiveData values and picks one state in order: error, loading, no
 * sections, or the scrolling list. Each section is drawn by SafetySectionView, which hands its
 * rows to SafetyRowView, and both use IconsRatingView for scores. One Date is taken per
 * recomposition and passed down, so every row's relative time is measured against the same moment.
 */
package com.zalvotix.fmgf.fragments

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvotix.fmgf.R
import com.zalvotix.fmgf.api.data.v4.local.LocalEstablishmentSafetyRow
import com.zalvotix.fmgf.api.data.v4.local.LocalEstablishmentSafetySection
import com.zalvotix.fmgf.util.DateFormatter
import com.zalvotix.fmgf.views.ErrorMessage
import com.zalvotix.fmgf.views.LoadingMessage
import com.zalvotix.fmgf.views.ui.theme.lightBackgroundSeparator
import java.util.Date

/**
 * The safety page of a business: one white card per section (title, subtitle, score as hearts or
 * stars) with the section's rows below it.
 */
@Composable
fun BusinessDetailsSafetyView(viewModel: BusinessDetailsSafetyViewModel) {
    val errorMessage by viewModel.errorMessage.observeAsState("")
    // This initial value matches the view model's own, so the first frame shows loading and not
    // the no-sections message.
    val loadingMessage by viewModel.loadingMessage.observeAsState("Loading...")
    val sections by viewModel.sections.observeAsState(emptyList())
    val now = Date()

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(lightBackgroundSeparator)
    ) {
        // Error is checked first: after a failure loadingMessage is cleared and sections stay
        // empty, so any other order would show "No safety information yet" instead.
        if (errorMessage.isNotBlank()) {
            ErrorMessage(errorMessage)
        } else if (loadingMessage.isNotBlank()) {
            LoadingMessage(loadingMessage)
        } else if (sections.isEmpty()) {
            ErrorMessage("No safety information yet")
        } else {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(vertical = 10.dp)
            ) {
                sections.forEach { section -> SafetySectionView(section, now) }
            }
        }
    }
}

@Composable
private fun SafetySectionView(section: LocalEstablishmentSafetySection, now: Date) {
    // Padding before the background leaves a gap outside the white card, and padding after it
    // insets the content, so the cards stand apart on the separator-coloured backdrop.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 4.dp, bottom = 12.dp)
            .background(Color.White)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        Text(text = section.title, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        section.subtitle?.let { Text(text = it, fontSize = 13.sp, color = Color.DarkGray) }
        // A section without a score draws no icons; showAsHearts that is null or false gives
        // stars.
        section.score?.let { score ->
            if (section.showAsHearts == true) {
                IconsRatingView(score, R.drawable.ic_heart_filled, R.drawable.ic_heart_half, R.drawable.ic_heart_empty)
            } else {
                IconsRatingView(score, R.drawable.ic_star_filled, R.drawable.ic_star_half, R.drawable.ic_star_empty)
            }
        }
        // Dividers go before the first row and between rows but not after the last, e.g. three
        // rows give divider, row, divider, row, divider, row.
        section.rows?.forEachIndexed { index, row ->
            if (index == 0) Divider()
            SafetyRowView(row, now)
            if (index < section.rows.size - 1) Divider()
        }
    }
}

@Composable
private fun SafetyRowView(row: LocalEstablishmentSafetyRow, now: Date) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        row.user?.let { SmallUserView(user = it) }
        // The row's rating is drawn as stars and its score as hearts, and a row that has both
        // shows both.
        row.rating?.let { IconsRatingView(it.toDouble(), R.drawable.ic_star_filled, R.drawable.ic_star_half, R.drawable.ic_star_empty) }
        row.score?.let { IconsRatingView(it, R.drawable.ic_heart_filled, R.drawable.ic_heart_half, R.drawable.ic_heart_empty) }
        if (row.dedicatedGF == true) {
            Text(text = "Dedicated gluten-free", fontSize = 12.sp, color = Color.DarkGray)
        }
        row.message?.let { Text(text = it, fontSize = 14.sp) }
        // When the formatter returns null, the date line is left out.
        DateFormatter.relativelyFormatted(row.createdAt, now)?.let {
            Text(text = it, fontSize = 11.sp, color = Color.Gray)
        }
    }
}

/**
 * Five icons for a 0-5 value, each filled, half or empty to the nearest half.
 */
@Composable
private fun IconsRatingView(value: Double, filled: Int, half: Int, empty: Int) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // E.g. value 3.6: icons 0 to 2 are filled because 3.6 ≥ 2.75, icon 3 is half because 3.6 ≥
        // 3.25 but < 3.75, and icon 4 is empty. Values above 5 still show five filled icons.
        for (index in 0 until 5) {
            val icon = when {
                value >= index + 0.75 -> filled
                value >= index + 0.25 -> half
                else -> empty
            }
            Image(painter = painterResource(id = icon), contentDescription = null, modifier = Modifier.size(16.dp))
        }
    }
}
