package com.zalvotix.fmgf.fragments

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddCircle
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Share
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberImagePainter
import com.zalvotix.fmgf.api.data.LocalBookmarksListDetails
import com.zalvotix.fmgf.views.compose.CircleProfilePictureView

private val horizontalPadding = 16.dp

/**
 * Builds the collection header: an optional banner, then name, description, follower count and
 * sharer, then a row of action buttons.
 */
@Composable
private fun Header(
    details: LocalBookmarksListDetails,
    fragment: AbstractFragment,
    model: CollectionDetailsViewModel,
) {
    // Read here because the onClick lambdas below are not composable and cannot read composition
    // locals themselves.
    val context = LocalContext.current
    // A missing editable flag counts as not editable, so Share then depends on shareUrl alone.
    val editable = details.editable ?: false
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // With no featured image the header starts directly with the name.
        details.featuredImage?.let { featuredImage ->
            val photoHeight = 120.dp
            val photoWidth = 480.dp
            val density = LocalDensity.current
            // Requests the image at the pixel width of 480dp; at density 2.0 that is 960, giving a
            // URL ending in "=s960".
            val maxWidth = with(density) {
                photoWidth.roundToPx()
            }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.CenterHorizontally),
                contentAlignment = Alignment.TopStart,
            ) {
                // The image service scales to the requested pixel size via the "=s" suffix.
                val url = "${featuredImage.baseUrl}=s$maxWidth"
                val painter = rememberImagePainter(data = url)
                Image(
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(photoHeight),
                    contentScale = ContentScale.FillWidth,
                    painter = painter,
                )
            }
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = horizontalPadding, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            Text(
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold,
                text = details.name,
            )
            // Blank or whitespace-only descriptions are skipped, not shown as an empty line.
            details.description?.takeIf { it.isNotBlank() }?.let { description ->
                Text(
                    color = Color.DarkGray,
                    fontSize = 14.sp,
                    text = description,
                )
            }
            details.numFollowers?.let { numFollowers ->
                Text(
                    color = Color.DarkGray,
                    fontSize = 12.sp,
                    text = if (numFollowers != 1) {
                        "$numFollowers followers"
                    } else {
                        "1 follower"
                    },
                )
            }
            details.sharedBy?.let { sharedBy ->
                Row(
                    modifier = Modifier
                        .clickable {
                            // Tapping the sharer row opens that user's profile.
                            fragment.switchFragment(UserFragment.newInstance(sharedBy.id))
                        }
                        .padding(vertical = 4.dp),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    CircleProfilePictureView(
                        profilePictureUrl = sharedBy.profilePictureUrl,
                        size = 36.dp,
                    )
                    // With no name, the label is not shown either; only the picture appears.
                    sharedBy.name?.let { name ->
                        Column {
                            Text(
                                fontSize = 14.sp,
                                text = name,
                            )
                            sharedBy.label?.let { label ->
                                Text(
                                    fontSize = 12.sp,
                                    fontStyle = FontStyle.Italic,
                                    text = label,
                                )
                            }
                        }
                    }
                }
            }
        }
        Row(
            modifier = Modifier
                .padding(horizontal = horizontalPadding)
                .padding(bottom = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Shows as not following until the model emits; a null value hides both Follow and
            // Following.
            val following by model.following.observeAsState(false)
            // Buttons stay enabled until the model says otherwise, so they can be turned off for
            // the duration of an action.
            val actionButtonsEnabled by model.actionButtonsEnabled.observeAsState(true)

            following?.let { isFollowing ->
                if (isFollowing) {
                    ActionButton(
                        label = "Following",
                        vector = Icons.Filled.Check,
                        color = Color.Gray,
                        enabled = actionButtonsEnabled,
                        onClick = { model.unfollow(context) },
                    )
                } else {
                    ActionButton(
                        label = "Follow",
                        vector = Icons.Filled.AddCircle,
                        color = Color.Gray.let { Color.Blue },
                        enabled = actionButtonsEnabled,
                        onClick = { model.follow(context) },
                    )
                }
            }
            // Without a following state the Add button is shown instead of Follow.
            if (following == null) {
                ActionButton(
                    label = "Add",
                    vector = Icons.Filled.AddCircle,
                    color = Color.Gray,
                    enabled = actionButtonsEnabled,
                    onClick = { model.addPlace(context) },
                )
            }
            ActionButton(
                label = "Map",
                vector = Icons.Filled.LocationOn,
                color = Color.Gray,
                enabled = actionButtonsEnabled,
                onClick = { model.mapTapped(context, fragment) },
            )
            // Editors always get Share, even without a share URL; others only when one exists.
            if (editable || details.shareUrl != null) {
                ActionButton(
                    label = "Share",
                    vector = Icons.Filled.Share,
                    color = Color.Gray,
                    enabled = actionButtonsEnabled,
                    onClick = { model.shareTapped(context) },
                )
            }
        }
    }
}
