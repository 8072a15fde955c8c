package com.zalvotix.fmgf.api.data

import androidx.compose.ui.graphics.Color
import java.io.Serializable

/**
 * A custom pin of a collection. colorHex is "#RRGGBB"; a missing or unreadable one draws in the
 * default pin colour.
 */
data class LocalBookmarksListPlaceOfInterest(
    val id: Long,
    val label: String,
    val address: String?,
    val lat: Double,
    val lng: Double,
    val colorHex: String?,
) : Serializable

/**
 * The colour new pins start with.
 */
private const val DEFAULT_PIN_COLOR = 0xFF50BAE0.toInt()

/**
 * ARGB colour of "#RRGGBB" (or "#AARRGGBB"; the "#" may be left out). Null or unreadable text
 * gives the default pin colour.
 */
fun colorFromHex(hex: String?): Int {
    val digits = hex?.trim()?.removePrefix("#") ?: return DEFAULT_PIN_COLOR
    val value = digits.toLongOrNull(16) ?: return DEFAULT_PIN_COLOR
    return when (digits.length) {
        6 -> (0xFF000000L or value).toInt()
        8 -> value.toInt()
        else -> DEFAULT_PIN_COLOR
    }
}

/**
 * Hue (0 until 360 degrees) of the colour, as a map marker takes it.
 */
fun colorHueFromHex(hex: String?): Float {
    val color = colorFromHex(hex)
    val r = ((color shr 16) and 0xFF) / 255f
    val g = ((color shr 8) and 0xFF) / 255f
    val b = (color and 0xFF) / 255f
    val max = maxOf(r, g, b)
    val delta = max - minOf(r, g, b)
    if (delta == 0f) {
        return 0f
    }
    val hue = when (max) {
        r -> 60f * (((g - b) / delta) % 6f)
        g -> 60f * ((b - r) / delta + 2f)
        else -> 60f * ((r - g) / delta + 4f)
    }
    return if (hue < 0f) hue + 360f else hue
}

/**
 * The pin's colour for drawing.
 */
fun LocalBookmarksListPlaceOfInterest.color(): Color = Color(colorFromHex(colorHex))
