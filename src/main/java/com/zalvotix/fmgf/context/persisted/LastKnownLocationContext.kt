package com.zalvotix.fmgf.context.persisted

import android.content.Context

/** The latest location fix, kept in SharedPreferences. */
class LastKnownLocationContext(context: Context) {

    private val preferences = context.getSharedPreferences("last_known_location_context", Context.MODE_PRIVATE)

    /** Null until a location has been saved. */
    fun get(): LastKnownLocation? {
        if (!preferences.contains(LAT) || !preferences.contains(LNG)) {
            return null
        }
        return LastKnownLocation(
            java.lang.Double.longBitsToDouble(preferences.getLong(LAT, 0L)),
            java.lang.Double.longBitsToDouble(preferences.getLong(LNG, 0L)),
            preferences.getLong(EPOCH_MILLIS, 0L)
        )
    }

    fun save(location: LastKnownLocation) {
        // Doubles are stored by their bits: SharedPreferences has no double type.
        preferences.edit()
            .putLong(LAT, java.lang.Double.doubleToRawLongBits(location.lat))
            .putLong(LNG, java.lang.Double.doubleToRawLongBits(location.lng))
            .putLong(EPOCH_MILLIS, location.epochMillis)
            .apply()
    }

    private companion object {
        const val LAT = "lat"
        const val LNG = "lng"
        const val EPOCH_MILLIS = "epoch_millis"
    }
}
