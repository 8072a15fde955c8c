package com.zalvotix.fmgf.views.ui.theme

import androidx.compose.ui.graphics.Color

// The app's Compose colours.

val primaryRed = Color(0xFFD32F2F)

val defaultBackground = Color(0xFFFFFFFF)

/** Background of list screens; white rows stand out against it like separated cards. */
val lightBackgroundSeparator = Color(0xFFEEEEEE)

/** Background of count badges. */
val badgeBackground = Color(0xFFE53935)

/** Background of the notes box of a saved place. */
val bookmarkRowNotes = Color(0xFFFFF8E1)

/** The dot marking an unread notification. */
val newNotification = Color(0xFF1E88E5)

/** Tint of the safety rating hearts. */
val safetyRating = Color(0xFFE91E63)

/** Tint of the overall rating stars. */
val starRating = Color(0xFFFFB300)
