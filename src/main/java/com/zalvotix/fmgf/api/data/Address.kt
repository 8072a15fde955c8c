package com.zalvotix.fmgf.api.data

import java.io.Serializable

/**
 * Serializable, because it is a field of the Serializable BusinessRef and Business.
 */
data class Address(
    val text: String,
    val lat: Double,
    val lng: Double,
) : Serializable
