package com.zalvotix.fmgf.context.persisted

import android.content.Context

/**
 * When and where the house ads were last fetched, and how many rows a list keeps between two
 * ads, kept in SharedPreferences.
 */
class AdContext(context: Context) {

    private val preferences = context.getSharedPreferences("ad_context", Context.MODE_PRIVATE)

    val lastFetchedContext: AdsLastFetchedContext
        get() {
            val location = if (preferences.contains(LAT) && preferences.contains(LNG)) {
                LastKnownLocation(
                    java.lang.Double.longBitsToDouble(preferences.getLong(LAT, 0L)),
                    java.lang.Double.longBitsToDouble(preferences.getLong(LNG, 0L)),
                    preferences.getLong(LOCATION_EPOCH_MILLIS, 0L)
                )
            } else {
                null
            }
            return AdsLastFetchedContext(preferences.getLong(EPOCH_MILLIS, 0L), location)
        }

    /** Rows between two ads in a list; the server's value from the last fetch, else 10. */
    val minRowsBetweenAds: Int
        get() = preferences.getInt(MIN_ROWS_BETWEEN_ADS, DEFAULT_MIN_ROWS_BETWEEN_ADS)

    /** Records a fetch made now, from the given location. */
    fun saveLastFetched(lastKnownLocation: LastKnownLocation?, minRowsBetweenAds: Int?) {
        val editor = preferences.edit().putLong(EPOCH_MILLIS, System.currentTimeMillis())
        if (lastKnownLocation == null) {
            editor.remove(LAT).remove(LNG).remove(LOCATION_EPOCH_MILLIS)
        } else {
            editor.putLong(LAT, java.lang.Double.doubleToRawLongBits(lastKnownLocation.lat))
                .putLong(LNG, java.lang.Double.doubleToRawLongBits(lastKnownLocation.lng))
                .putLong(LOCATION_EPOCH_MILLIS, lastKnownLocation.epochMillis)
        }
        if (minRowsBetweenAds == null) {
            editor.remove(MIN_ROWS_BETWEEN_ADS)
        } else {
            editor.putInt(MIN_ROWS_BETWEEN_ADS, minRowsBetweenAds)
        }
        editor.apply()
    }

    private companion object {
        const val EPOCH_MILLIS = "epoch_millis"
        const val LAT = "lat"
        const val LNG = "lng"
        const val LOCATION_EPOCH_MILLIS = "location_epoch_millis"
        const val MIN_ROWS_BETWEEN_ADS = "min_rows_between_ads"
        const val DEFAULT_MIN_ROWS_BETWEEN_ADS = 10
    }
}
