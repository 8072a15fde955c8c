package com.zalvotix.fmgf.context.persisted

import android.location.Location

/** A location fix: where and when (epoch millis). */
class LastKnownLocation(val lat: Double, val lng: Double, val epochMillis: Long) {

    /** Distance in metres along the earth's surface. */
    fun metersFrom(other: LastKnownLocation): Double {
        val results = FloatArray(1)
        Location.distanceBetween(lat, lng, other.lat, other.lng, results)
        return results[0].toDouble()
    }
}
