/*
 * Draws a circular profile picture with a gray border, loaded through Coil when a URL is given,
 * and otherwise a dark-gray user icon of the same size.
 */
package com.zalvotix.fmgf.views.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.LocalImageLoader
import coil.compose.rememberImagePainter
import com.zalvotix.fmgf.R

@Composable
fun CircleProfilePictureView(profilePictureUrl: String?, size: Dp) {
    // Only a non-null URL takes this branch; a null URL falls through the elvis to the placeholder
    // icon, which is inset 6.dp when larger than 40.dp and 2.dp otherwise.
    profilePictureUrl?.let {
        val sizePixels: Int
        // The current density converts the Dp size to rounded whole pixels, so 48.dp at density
        // 2.0 gives 96.
        with(LocalDensity.current) {
            sizePixels = size.roundToPx()
        }
        // Ask for the picture at the displayed pixel size
        val url = "${it}=s$sizePixels-c"

        // The painter uses the composition's image loader and is remembered across recompositions.
        Image(
            painter = rememberImagePainter(
                data = url,
                imageLoader = LocalImageLoader.current
            ),
            contentDescription = null,
            modifier = Modifier
                .size(size)
                .clip(CircleShape)
                .border(1.dp, Color.Gray, CircleShape)
        )
    } ?: Icon(
        painter = painterResource(id = R.drawable.ic_user),
        contentDescription = null,
        modifier = Modifier
            .size(size)
            .clip(CircleShape)
            .border(1.dp, Color.DarkGray, CircleShape)
            .padding(if (size > 40.dp) 6.dp else 2.dp),
        tint = Color.DarkGray
    )
}
