package com.zalvotix.fmgf.fragments

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvotix.fmgf.R
import com.zalvotix.fmgf.api.data.LocalBookmark
import com.zalvotix.fmgf.api.data.LocalEstablishmentRatingType
import com.zalvotix.fmgf.api.data.UserRef
import com.zalvotix.fmgf.views.compose.CircleProfilePictureView
import com.zalvotix.fmgf.views.ui.theme.bookmarkRowNotes

private val horizontalPadding = 16.dp

@Composable
fun BookmarkRow(fragment: AbstractFragment, bookmark: LocalBookmark, ref: UserRef?) {
    Column(
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .clickable {
                // The click handler sits before the padding modifier, so taps anywhere in the row,
                // padding included, open the business details.
                fragment.switchFragment(BusinessDetailsFragment.newInstance(bookmark.business))
            }
            .padding(horizontal = horizontalPadding, vertical = 8.dp)
    ) {
        bookmark.business.alert?.let { businessRowAlert ->
            BusinessRowAlert(businessRowAlert)
        }
        Text(
            text = bookmark.business.name,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
        )
        // The flag is nullable, so null is treated like false and the badge stays hidden.
        if (bookmark.business.showReportedDedicatedGlutenFree == true) {
            DedicatedGF()
        }
        // Ratings render in list order, and only OVERALL and SAFETY produce a view; every other
        // type is skipped.
        bookmark.business.typedRatings.forEach {
            when(it.type) {
                LocalEstablishmentRatingType.OVERALL -> {
                    StarRatingView(it.rating, it.label)
                }
                LocalEstablishmentRatingType.SAFETY -> {
                    SafetyRatingView(it.rating, it.label)
                }
                else -> {}
            }
        }
        // Long addresses are cut to a single line to keep rows at a steady height.
        Text(
            text = bookmark.business.address.text,
            color = Color.Gray,
            fontSize = 12.sp,
            maxLines = 1
        )
        val costString = bookmark.business.costCategoriesString()
        // A blank cost string is skipped so it takes no line and no extra 4dp gap from the column
        // spacing.
        if(costString.isNotBlank()) {
            Text(
                text = costString,
                fontSize = 12.sp,
            )
        }
        // A null or blank note adds no row, so no empty tinted box appears.
        bookmark.notes?.let { notes ->
            if(notes.isNotBlank()) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .background(bookmarkRowNotes)
                        .padding(4.dp)
                        .clip(RoundedCornerShape(4.dp))
                ) {
                    // With a user reference the notes show that user's picture; without one an
                    // edit icon stands in at the same 14dp size.
                    ref?.let {
                        CircleProfilePictureView(ref.profilePictureUrl, 14.dp)
                    } ?: run {
                        Icon(
                            painterResource(id = R.drawable.ic_edit),
                            "Dedicated GF",
                            modifier = Modifier
                                .padding(end = 4.dp)
                                .size(14.dp),
                        )
                    }
                    Text(
                        text = notes,
                        fontSize = 12.sp
                    )
                }
            }
        }
    }
}

@Composable
private fun DedicatedGF() {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Image(
            painterResource(id = R.drawable.ic_dedicated),
            "Dedicated GF",
            modifier = Modifier
                .padding(end = 4.dp)
                .size(14.dp)
        )
        Text(
            text = "Reported to be dedicated GF", fontSize = 12.sp,
        )
    }
}
