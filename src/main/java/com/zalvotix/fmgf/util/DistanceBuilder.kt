package com.zalvotix.fmgf.util

import android.content.Context
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale

/**
 * Distances in the unit of the device's region: miles where miles are the road unit (US, UK,
 * Liberia, Myanmar), kilometres elsewhere.
 */
class DistanceBuilder(context: Context) {

    val isMiles: Boolean = run {
        val locales = context.resources.configuration.locales
        val country = (if (locales.isEmpty) Locale.getDefault() else locales[0]).country
        country.uppercase(Locale.ROOT) in setOf("US", "GB", "LR", "MM")
    }

    /** Metres in the display unit, e.g. 1609 m is about 1.0 mile or 1.609 km. */
    fun fromMeters(meters: Long): Double {
        return if (isMiles) {
            meters / METERS_PER_MILE
        } else {
            meters / 1000.0
        }
    }

    /** Rounds half up to the given decimal places: round(2.35, 1) is 2.4. */
    fun round(value: Double, places: Int): Double {
        return BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP).toDouble()
    }

    private companion object {
        const val METERS_PER_MILE = 1609.344
    }
}
