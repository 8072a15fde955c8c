package com.zalvotix.fmgf.context

/**
 * Where a location came from: the device's current location, or a place the user picked.
 */
enum class LocationType {
    CURRENT,
    AUTOCOMPLETE,
}
