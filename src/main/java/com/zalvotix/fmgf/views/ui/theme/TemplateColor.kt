package com.zalvotix.fmgf.views.ui.theme

import androidx.compose.ui.graphics.Color

// The same colours under the capitalised names of the template-style screens (GFMGTheme). They
// live in their own file because their JVM getters have the same names as those in Color.kt.

val PrimaryRed = primaryRed

val DefaultBackground = defaultBackground

val LightBackgroundSeparator = lightBackgroundSeparator
