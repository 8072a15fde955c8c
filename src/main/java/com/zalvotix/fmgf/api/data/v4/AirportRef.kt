package com.zalvotix.fmgf.api.data.v4

/**
 * An airport in the airports list; code is its IATA code, e.g. "PDX".
 */
data class AirportRef(
    val id: Long,
    val name: String,
    val code: String?,
)
