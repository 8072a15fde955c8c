/*
 * Draws a compact user row: a 24dp circular picture beside a column with a bold name and an
 * optional grey label, spaced 8dp apart and centred vertically.
 */
package com.zalvotix.fmgf.fragments

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvotix.fmgf.api.data.v4.UserRef
import com.zalvotix.fmgf.views.compose.CircleProfilePictureView

/**
 * A small avatar with the user's name (the handle when there is none) and label.
 */
@Composable
fun SmallUserView(user: UserRef) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        CircleProfilePictureView(profilePictureUrl = user.profilePictureUrl, size = 24.dp)
        Column {
            Text(
                text = user.name?.takeIf { it.isNotBlank() } ?: user.handle,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold
            )
            // Only a null label is skipped; an empty label still adds an empty Text.
            user.label?.let {
                Text(text = it, fontSize = 11.sp, color = Color.Gray)
            }
        }
    }
}
