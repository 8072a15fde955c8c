package com.zalvotix.fmgf.views.ui.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

private val LightColorPalette = lightColors(
    primary = primaryRed,
    primaryVariant = Color(0xFFB71C1C),
    secondary = primaryRed,
    background = defaultBackground,
    surface = defaultBackground,
)

/** The app's Compose theme: Material colours on the app's red. */
@Composable
fun FmgfTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colors = LightColorPalette,
        content = content
    )
}

/** The theme of the template-style screens; the same as [FmgfTheme]. */
@Composable
fun GFMGTheme(content: @Composable () -> Unit) {
    FmgfTheme(content)
}
