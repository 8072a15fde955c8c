package com.zalvotix.fmgf.common

import java.io.Serializable

/**
 * The app's own coordinate pair (not the Maps one). Serializable, because it sits in the
 * Serializable location and add-business contexts.
 */
data class LatLng(
    val lat: Double,
    val lng: Double,
) : Serializable
