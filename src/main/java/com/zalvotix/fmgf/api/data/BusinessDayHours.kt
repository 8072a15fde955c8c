package com.zalvotix.fmgf.api.data

import java.io.Serializable

/**
 * Opening hours of one day, both as display text, e.g. day "Mon" and hours "9-5".
 */
data class BusinessDayHours(
    val day: String?,
    val hours: String?,
) : Serializable
